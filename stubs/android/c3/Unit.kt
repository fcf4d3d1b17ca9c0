// STAND-IN for the shrunk name c3.C_2 (kotlin.Unit).
package c3

object C_2 {
    val a = Unit
}
