// STAND-IN for the shrunk name B1.t_2 (an image palette): hands the work to androidx.palette.
package B1

import android.graphics.Bitmap
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target

class t_2(private val bitmap: Bitmap) {
    /** Generates the palette. */
    fun a(): P = Palette.Builder(bitmap).generate().let { p -> P(p.targets.mapNotNull { t -> p.getSwatchForTarget(t)?.let { t to S(it.rgb) } }.toMap()) }

    /** b: the chosen swatch of each target. */
    class P(val b: Map<Target, S>)

    /** d: the swatch's colour. */
    class S(val d: Int)
}
