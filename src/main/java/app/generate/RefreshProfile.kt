/*
 * Copies credits, tier, id and email from the fetched profile into state in one update; a null
 * profile or any exception leaves state as it was.
 */
package app.generate

import kotlinx.coroutines.flow.update

suspend fun refreshProfile(viewModel: GenerateViewModel) {
    try {
        val profile = viewModel.authRepo.fetchProfile() ?: return
        viewModel.stateFlow.update {
            it.copy(
                credits = profile.credits,
                tier = profile.tier,
                userId = profile.id,
                email = profile.email,
            )
        }
    } catch (_: Exception) {
        // Silently fail
    }
}
