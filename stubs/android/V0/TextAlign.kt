// STAND-IN for the shrunk name V0.i_2 (a TextAlign's value; O.W0_2 unwraps it).
package V0

class i_2(val a: Int)
