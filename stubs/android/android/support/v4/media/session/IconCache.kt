// STAND-IN for the shrunk name android.support.v4.media.session.b_2 (a static cache of the close icon).
package android.support.v4.media.session

import androidx.compose.ui.graphics.vector.ImageVector

object b_2 {
    @JvmField var a_3: ImageVector? = null
}
