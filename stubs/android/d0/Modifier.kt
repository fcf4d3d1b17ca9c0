// STAND-IN for the shrunk names d0.a_2 (materialize/composed).
@file:Suppress("UNCHECKED_CAST")

package d0

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.materialize

object a_2 {
    fun d(composer: R.m_2, m: Modifier) = composer.c.materialize(m)
    fun b(m: Modifier, factory: Any) = m.composed(factory = factory as @Composable Modifier.() -> Modifier)
}
