// STAND-IN for the shrunk name androidx.compose.foundation.a_2 (clickable, background).
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

object a_2 {
    /** clickable; default bit 0 = enabled, 1 = onClickLabel, 2 = role (dropped). */
    fun e(m: Modifier, enabled: Boolean, label: String?, onClick: () -> Unit, d: Int) =
        m.clickable(d and 1 != 0 || enabled, if (d and 2 != 0) null else label, onClick = onClick)

    fun b(m: Modifier, color: Color, shape: Shape) = m.background(color, shape)

    /** background(brush); callers default alpha (bit 2). */
    fun a(m: Modifier, brush: Brush, shape: Shape, d: Int): Modifier {
        check(d and 4 != 0) { "alpha given" }
        return m.background(brush, shape)
    }
}
