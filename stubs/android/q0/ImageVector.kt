// STAND-IN for the shrunk names q0.d_2 (an ImageVector builder, as materialIcon makes it).
package q0

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

class d_2(name: String, autoMirror: Boolean) {
    private val builder = ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f, autoMirror = autoMirror)
    fun b() = builder.build()

    companion object {
        fun a(b: d_2, nodes: List<PathNode>, fill: Brush) {
            b.builder.addPath(nodes, fill = fill)
        }
    }
}
