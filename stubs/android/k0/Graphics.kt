// STAND-IN for the shrunk names k0.V_2 (SolidColor), k0.F_2 (Brush), k0.N_2 (RectangleShape), k0.u_2 (colours).
package k0

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor

typealias V_2 = SolidColor
typealias F_2 = Brush

object N_2 {
    val a = RectangleShape
}

object u_2 {
    val b = Color.Black
    val c = Color.White
    fun b(color: Color, alpha: Float) = color.copy(alpha = alpha)
}
