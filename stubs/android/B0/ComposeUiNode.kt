// STAND-IN for the shrunk names B0.n_2 (node factory type), B0.i_2 (ComposeUiNode constructor and setters).
@file:Suppress("INVISIBLE_REFERENCE")

package B0

import androidx.compose.ui.node.ComposeUiNode

typealias n_2 = () -> Any?

object i_2 {
    val b: n_2 = ComposeUiNode.Constructor
    val c: Function2<*, *, Unit> = ComposeUiNode.SetModifier
    val d: Function2<*, *, Unit> = ComposeUiNode.SetResolvedCompositionLocals
    val e: Function2<*, *, Unit> = ComposeUiNode.SetMeasurePolicy
    val f: Function2<*, *, Unit> = ComposeUiNode.SetCompositeKeyHash
}
