/*
 * Shows the Retry label in the theme's retry text colour.
 */
package app.generate

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.RetryTextColor

@Composable fun RetryButtonContent() {
    Text("Retry", color = RetryTextColor)
}
