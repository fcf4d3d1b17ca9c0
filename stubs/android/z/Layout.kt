// STAND-IN for the shrunk names z.o_2 (box measure policy), z.e0_2 (a composed insets padding).
@file:Suppress("INVISIBLE_REFERENCE")

package z

import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object o_2 {
    fun e(alignment: Alignment, propagateMinConstraints: Boolean) =
        maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}

/** An R8 lambda group (arity 3, id 1): a composed Modifier factory; id 1 taken as systemBarsPadding. */
class e0_2(arity: Int, id: Int) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(m: Modifier, c: Composer, changed: Int) = Modifier.systemBarsPadding()
}
