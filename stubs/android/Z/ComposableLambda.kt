// STAND-IN for the shrunk name Z.a_2 (a composable lambda of item content).
package Z

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** [a] calls [block] with the composer wrapped in R.q_2. */
class a_2(tracked: Boolean, key: Int, block: (Any?, Any?, Any?, Any?) -> Any?) {
    val a: ComposableLambda = composableLambdaInstance(key, tracked) { p1: Any?, p2: Any?, c: Composer, changed: Int ->
        block(p1, p2, R.q_2(c), changed)
    }
}
