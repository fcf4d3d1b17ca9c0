// STAND-IN for the shrunk names d0.o_2 (Modifier), d0.l_2 (the empty Modifier), d0.b_2 (alignments), d0.a_2 (materialize/composed).
@file:Suppress("UNCHECKED_CAST")

package d0

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.materialize

typealias o_2 = Modifier

object l_2 : Modifier by Modifier {
    val a: l_2 get() = this
}

object b_2 {
    val f = Alignment.TopStart
    val h = Alignment.TopEnd
    val j = Alignment.Center
}

object a_2 {
    fun d(composer: R.m_2, m: Modifier) = composer.c.materialize(m)
    fun b(m: Modifier, factory: Any) = m.composed(factory = factory as @Composable Modifier.() -> Modifier)
}
