// STAND-IN for the shrunk name S2.d_2 (n.sp, unboxed to its packed Long).
@file:Suppress("INVISIBLE_REFERENCE")

package S2

import androidx.compose.ui.unit.sp

object d_2 {
    fun B(n: Int): Long = n.sp.packedValue
}
