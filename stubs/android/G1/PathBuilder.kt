// STAND-IN for the shrunk name G1.l_2 (PathBuilder, a merged class: the arguments pick it).
package G1

import androidx.compose.ui.graphics.vector.PathBuilder

class l_2(classId: Int, unused: Boolean) {
    private val p = PathBuilder()
    fun m(x: Float, y: Float) { p.moveTo(x, y) }
    fun k(x: Float, y: Float) { p.lineTo(x, y) }
    fun e() { p.close() }
    val f get() = p.nodes
}
