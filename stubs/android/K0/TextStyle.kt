// STAND-IN for the shrunk name K0.K (TextStyle).
package K0

typealias K = androidx.compose.ui.text.TextStyle
