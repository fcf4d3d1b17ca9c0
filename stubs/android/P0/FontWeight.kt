// STAND-IN for the shrunk name P0.k_2 (FontWeight; .j taken as SemiBold, a guess).
package P0

import androidx.compose.ui.text.font.FontWeight

object k_2 {
    val j = FontWeight.SemiBold
}
