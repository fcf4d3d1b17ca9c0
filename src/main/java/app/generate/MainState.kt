/*
 * Holds the immutable screen state that MainContent reads, with the current generation derived
 * from the list and index.
 */
package app.generate

import androidx.compose.ui.graphics.Color
import app.theme.Accent
import com.pelmefen.app.data.model.Generation

/**
 * The defaults describe a fresh screen: no generations, index 0, Idle status and zero credits.
 * currentGeneration stays null until the list has an item at currentIndex.
 */
data class MainState(
    val generations: List<Generation> = emptyList(),
    val currentIndex: Int = 0,
    val generationStatus: GenerationStatus = GenerationStatus.Idle,
    val generationType: GenerationType = GenerationType.Image,
    val galleryView: GalleryView = GalleryView.Swipe,
    val isFullscreen: Boolean = false,
    val showProfile: Boolean = false,
    val credits: Int = 0,
    val tier: String = "free",
    val userId: String = "",
    val email: String = "",
    val suggestions: List<String> = emptyList(),
    val dynamicAccent: Color = Accent,
    val error: ErrorState? = null,
    val currentPrompt: String = "",
    val cacheStamp: Long = 0L,
    val isProcessing: Boolean = false,
) {
    /** The generation at [currentIndex], or null when the index is out of range. */
    val currentGeneration: Generation? get() = generations.getOrNull(currentIndex)
}
