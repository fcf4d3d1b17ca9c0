// STAND-IN for the shrunk name S0.k_2 (Shape).
package S0

typealias k_2 = androidx.compose.ui.graphics.Shape
