/*
 * Draws a single "Upgrade" label in the colour the caller passes, inside a row scope.
 */
package app.subscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun RowScope.UpgradeButtonContent(
    textColor: Color,
) {
    Text("Upgrade", color = textColor)
}
