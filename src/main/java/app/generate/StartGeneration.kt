/*
 * Requests a generation of the current type for the state's user, marks the state Processing,
 * starts GenerationService in the foreground with the returned id and the prompt as extras, then
 * launches observeGenerations with that id on viewModelScope without waiting for it. A null id is
 * turned into an exception by error(), so it reaches the same catch as other failures.
 */
package app.generate

import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.pelmefen.app.service.GenerationService
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

suspend fun startGeneration(viewModel: GenerateViewModel, prompt: String) {
    try {
        // Every type other than Video is sent as "image".
        val type = if (viewModel.stateFlow.value.generationType == GenerationType.Video) "video" else "image"
        val generationId = viewModel.generationRepo.requestGeneration(viewModel.stateFlow.value.userId, prompt, type) ?: error("The generation did not start")
        viewModel.stateFlow.update {
            it.copy(
                generationStatus = GenerationStatus.Processing,
            )
        }

        // Start the generation foreground service
        val intent = Intent(viewModel.appContext, GenerationService::class.java).apply {
            putExtra("generation_id", generationId)
            putExtra("prompt", prompt)
        }
        // If starting the service throws, the catch below runs and no observation is launched.
        viewModel.appContext.startForegroundService(intent)

        // Observe generation status
        viewModel.viewModelScope.launch { observeGenerations(viewModel, generationId) }
    } catch (e: Exception) {
        // A null exception message falls back to the fixed text; the prompt is kept as
        // lastPrompt.
        viewModel.stateFlow.update {
            it.copy(
                generationStatus = GenerationStatus.Error,
                error = ErrorState(
                    message = e.message ?: "Something went wrong",
                    canRetry = true,
                    lastPrompt = prompt,
                ),
            )
        }
    }
}
