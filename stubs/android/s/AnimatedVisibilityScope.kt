// STAND-IN for the shrunk name s.s_2 (AnimatedVisibilityScope).
package s

typealias s_2 = androidx.compose.animation.AnimatedVisibilityScope
