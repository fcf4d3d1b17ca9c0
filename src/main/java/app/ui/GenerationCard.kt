/*
 * Draws one gallery page as a rounded, tinted, tappable box. The generation's picture is cropped
 * to fill the box, and a spinner is layered on top while the status is in progress. A second
 * overload renders the same card from code that holds a Composer rather than a composable scope.
 * It does this by invoking a stored composable lambda with that composer.
 */
@file:Suppress("UNCHECKED_CAST")

package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.generate.GenerationStatus
import app.theme.Accent
import app.theme.TextTertiary
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import coil3.compose.LocalPlatformContext
import com.pelmefen.app.data.model.Generation

/** One pager page: the image, a spinner while Submitting/Processing; a tap calls [onPageSelected]. */
@Composable
fun GenerationCard(generation: Generation?, generationStatus: GenerationStatus, onPageSelected: () -> Any?) {
    // Padding comes before clip, so the 16 dp margin lies outside the rounded shape. Clip comes
    // before background and clickable, so the tint and the ripple both follow the 24 dp corners.
    Box(
        Modifier.fillMaxSize().padding(16.dp).clip(RoundedCornerShape(24.dp))
            .background(TextTertiary.copy(alpha = 0.15f)).clickable { onPageSelected() },
        contentAlignment = Alignment.Center,
    ) {
        // A null generation leaves just the tinted box, which can still show the spinner.
        if (generation != null) {
            // A video prefers its thumbnail and falls back to outputUrl. Any other type always
            // uses outputUrl. For example, type "video" with a null thumbnail loads outputUrl.
            val url = if (generation.type == "video") generation.thumbnailUrl ?: generation.outputUrl else generation.outputUrl
            // The prompt is used as the image's content description.
            AsyncImage(
                url, generation.prompt, SingletonImageLoader.get(LocalPlatformContext.current),
                Modifier.fillMaxSize(), contentScale = ContentScale.Crop,
            )
        }
        // This is declared after the image, so the Box draws the spinner on top of it.
        if (generationStatus == GenerationStatus.Submitting || generationStatus == GenerationStatus.Processing) {
            CircularProgressIndicator(color = Accent)
        }
    }
}

/**
 * The card is held as a composable lambda value so that the Composer overload below can cast it to
 * ComposableLambda and invoke it with an explicit composer and a changed mask of 0.
 */
private val card: @Composable (Generation?, GenerationStatus, () -> Any?) -> Unit = { g, s, o -> GenerationCard(g, s, o) }

/** The card under an explicit [composer], for non-composable callers (GenerationPagerContent). */
fun GenerationCard(generation: Generation?, generationStatus: GenerationStatus, onPageSelected: () -> Any?, composer: Composer) {
    (card as ComposableLambda).invoke(generation, generationStatus, onPageSelected, composer, 0)
}
