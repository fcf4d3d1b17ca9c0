// STAND-IN for the shrunk name e1.f_2 (the outlined tail of Updater.set(Int)).
@file:Suppress("UNCHECKED_CAST")

package e1

object f_2 {
    fun q(remembered: Int, composer: R.q_2, value: Int, block: Function2<*, *, Unit>) {
        composer.c.updateRememberedValue(remembered)
        composer.c.apply(value, block as Any?.(Int) -> Unit)
    }
}
