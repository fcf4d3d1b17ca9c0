// STAND-IN for the shrunk name R1.f_2 (palette targets): androidx.palette's Target constants.
package R1

import androidx.palette.graphics.Target

object f_2 {
    val e: Target = Target.LIGHT_VIBRANT
    val h: Target = Target.LIGHT_MUTED
}
