package app.generate

import com.pelmefen.app.data.model.Generation

suspend fun deleteGeneration(viewModel: GenerateViewModel, generation: Generation) {
    try {
        // Any repository exception is swallowed; the caller sees no failure.
        viewModel.generationRepo.markFavorite(generation.id)
    } catch (_: Exception) {
        // Silently fail
    }
}
