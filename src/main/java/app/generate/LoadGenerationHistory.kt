/*
 * Loads up to 50 recent generations into state and resets currentIndex to 0, resolving a blank
 * userId through fetchProfile and returning early if there is no profile; any exception leaves
 * state unchanged.
 */
package app.generate

import kotlinx.coroutines.flow.update

suspend fun loadGenerationHistory(viewModel: GenerateViewModel) {
    try {
        val userId = viewModel.stateFlow.value.userId.ifBlank {
            viewModel.authRepo.fetchProfile()?.id ?: return
        }
        val generations = viewModel.generationRepo.fetchRecentGenerations(userId, limit = 50)
        viewModel.stateFlow.update { it.copy(generations = generations, currentIndex = 0) }
    } catch (_: Exception) {
        // Silently fail
    }
}
