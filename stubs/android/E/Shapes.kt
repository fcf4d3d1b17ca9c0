// STAND-IN for the shrunk name E.e_2 (shapes: circle, rounded corners by percent (Int) or dp (Float)).
package E

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object e_2 {
    val a = CircleShape
    fun a(percent: Int) = RoundedCornerShape(percent)
    fun a(size: Float) = RoundedCornerShape(size.dp)
}
