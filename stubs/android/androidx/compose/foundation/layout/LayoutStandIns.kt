// STAND-IN for the shrunk names androidx.compose.foundation.layout.a_2 (aspectRatio, padding), b_2 (BoxScope.align), c_2 (fill, size).
@file:Suppress("INVISIBLE_REFERENCE")

package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object a_2 {
    fun b(m: Modifier) = m.aspectRatio(1f)
    fun f(m: Modifier, horizontal: Float, vertical: Float) = m.padding(horizontal.dp, vertical.dp)

    /** padding(start, top, end, bottom); a set bit i = side i is 0. */
    fun i(m: Modifier, start: Float, top: Float, end: Float, bottom: Float, d: Int): Modifier {
        fun side(i: Int, v: Float) = if (d and (1 shl i) != 0) 0.dp else v.dp
        return m.padding(side(0, start), side(1, top), side(2, end), side(3, bottom))
    }
}

class b_2 private constructor() {
    fun align(m: Modifier, alignment: Alignment) = with(BoxScopeInstance) { m.align(alignment) }

    companion object {
        val a = b_2()
    }
}

object c_2 {
    val a = Modifier.fillMaxWidth()
    val b = Modifier.fillMaxSize()
    fun e(m: Modifier, size: Float) = m.size(size.dp)
}
