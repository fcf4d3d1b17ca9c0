// STAND-IN for the shrunk names R.m_2/R.q_2 (a composer), R.d_2 (node updater), R.l_2 (empty slot).
@file:OptIn(InternalComposeApi::class)
@file:Suppress("UNCHECKED_CAST")

package R

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi

/** Wraps the real composer [c]. */
abstract class m_2(val c: Composer) {
    /** Runs a real composable under [c], in a restart group of its own. */
    fun emit(content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit)(c, 0)
    }
}

class q_2(c: Composer) : m_2(c) {
    fun f(v: Any?) = c.changed(v)
    fun d(v: Int) = c.changed(v)
    fun h(v: Any?) = c.changedInstance(v)
    fun x() = c.skipping
    fun L() = c.skipToGroupEnd()
    fun Q(key: Int) = c.startReplaceGroup(key)
    fun p(node: Boolean) = if (node) c.endNode() else c.endReplaceGroup()
    fun G(): Any? = c.rememberedValue()
    fun a0(v: Any?) = c.updateRememberedValue(v)
    fun U() = c.startReusableNode()
    val O: Boolean get() = c.inserting
    fun l(factory: () -> Any?) = c.createNode(factory)
    fun d0() = c.useNode()
    val P: Int get() = c.compositeKeyHashCode.hashCode()
    fun m(): CompositionLocalMap = c.currentCompositionLocalMap
    fun k(local: CompositionLocal<*>): Any? = c.consume(local)
}

object d_2 {
    /** Updater.set: one remembered slot per call. */
    fun R(composer: m_2, value: Any?, block: Function2<*, *, Unit>) = with(composer.c) {
        if (inserting || rememberedValue() != value) {
            updateRememberedValue(value)
            apply(value, block as Any?.(Any?) -> Unit)
        }
    }
}

object l_2 {
    val a: Any? get() = Composer.Empty
}
