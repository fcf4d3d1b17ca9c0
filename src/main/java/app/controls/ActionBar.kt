/*
 * Shows four text buttons in a row for the current generation: Copy, Share, View and Save, each
 * calling its own callback. All four are turned on or off together by hasGeneration, and their
 * label colour follows that flag.
 */
package app.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.TextPrimary
import app.theme.TextTertiary

/** Copy, Share, View and Save for the current generation; disabled without one. */
@Composable
fun ActionBar(hasGeneration: Boolean, onCopy: () -> Unit, onShare: () -> Unit, onFullscreen: () -> Unit, onSave: () -> Unit) {
    // SpaceEvenly leaves equal gaps around the four buttons, and the 8 dp horizontal padding keeps
    // the outer gaps off the screen edge.
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
        // The order of this list sets the buttons' order from left to right.
        for ((label, action) in listOf("Copy" to onCopy, "Share" to onShare, "View" to onFullscreen, "Save" to onSave)) {
            TextButton(action, enabled = hasGeneration) {
                // A disabled button's label switches to TextTertiary, so it looks greyed out.
                Text(label, color = if (hasGeneration) TextPrimary else TextTertiary)
            }
        }
    }
}
