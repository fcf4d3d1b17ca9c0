package app.generate

import com.pelmefen.app.data.model.Generation
import kotlinx.coroutines.flow.update

suspend fun deleteGeneration(viewModel: GenerateViewModel, generation: Generation) {
    try {
        // A deleted generation leaves the gallery; a repository exception is shown as an error.
        viewModel.generationRepo.deleteGeneration(generation.id)
        viewModel.stateFlow.update { it.copy(generations = it.generations - generation) }
    } catch (e: Exception) {
        viewModel.stateFlow.update { it.copy(error = ErrorState(e.message ?: "Delete failed", canRetry = false)) }
    }
}
