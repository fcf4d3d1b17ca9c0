package app.gallery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.subscription.GenerationPreviewContent
import com.pelmefen.app.data.model.Generation

/** The generation over the whole screen while [visible]; only its close box calls [onClose]. */
@Composable
fun FullscreenViewer(generation: Generation, visible: Boolean, onClose: () -> Unit) {
    AnimatedVisibility(visible, enter = fadeIn(), exit = fadeOut()) {
        GenerationPreviewContent(Modifier, generation, onClose).invoke(this, R.q_2(currentComposer), 0)
    }
}
