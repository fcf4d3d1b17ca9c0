// STAND-IN for the shrunk name S4.b_2 (Modifier.clip).
package S4

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

object b_2 {
    fun n(m: Modifier, shape: Shape) = m.clip(shape)
}
