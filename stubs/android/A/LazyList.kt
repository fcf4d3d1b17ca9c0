// STAND-IN for the shrunk names A.g (LazyListScope), A.f_2 (an items interval).
@file:Suppress("UNCHECKED_CAST")

package A

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** [a] is the contentType of an index, [b] the item content. */
class f_2(val a: (Int) -> Any?, val b: Z.a_2)

class g(private val scope: LazyListScope) {
    val e: g get() = this

    /** Adds [count] items; a plain 4-ary lambda forwards to the ComposableLambda (pitfall 1). */
    fun b(count: Int, interval: f_2) {
        val content: (LazyItemScope, Int, Composer, Int) -> Unit =
            { s, i, c, changed -> interval.b.a.invoke(s, i, c, changed) }
        scope.items(count, null, interval.a, content as @Composable LazyItemScope.(Int) -> Unit)
    }
}
