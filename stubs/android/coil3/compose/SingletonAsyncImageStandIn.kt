// STAND-IN for the shrunk name coil3.compose.SingletonAsyncImageKt (coil-compose's singleton AsyncImage, not on the class path).
package coil3.compose

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import coil3.SingletonImageLoader

object SingletonAsyncImageKt {
    /** AsyncImage-10Xjiaw; callers pass model, description, modifier, contentScale and default the rest (mask 1976). */
    fun AsyncImage_10Xjiaw(
        model: Any?, contentDescription: String?, modifier: Modifier, transform: Nothing?, onState: Nothing?,
        alignment: Alignment?, contentScale: ContentScale, alpha: Float, colorFilter: ColorFilter?,
        filterQuality: Int, clipToBounds: Boolean, composer: R.m_2, changed: Int, changed1: Int, d: Int,
    ) {
        check(d == 1976) { "unsupported defaults $d" }
        composer.emit {
            AsyncImage(model, contentDescription, SingletonImageLoader.get(LocalPlatformContext.current), modifier, contentScale = contentScale)
        }
    }
}
