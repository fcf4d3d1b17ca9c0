/*
 * Fills the gallery area when there are no generations. It derives a busy flag from the generation
 * status, shows a spinner only while busy, and picks the text from the caller's message or, when
 * that is null, a default that depends on the flag.
 */
package app.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.generate.GenerationStatus
import app.theme.Accent
import app.theme.TextMuted

/** Shown while there are no generations: a short text, and a spinner while one is on its way. */
@Composable
fun EmptyState(message: String?, status: GenerationStatus) {
    // Only Submitting and Processing count as busy. Idle, Complete and Error all show the idle
    // text and no spinner.
    val busy = status == GenerationStatus.Submitting || status == GenerationStatus.Processing
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Because the column arranges its children centred with 16 dp between them, the spinner
        // sits just above the text.
        if (busy) CircularProgressIndicator(color = Accent)
        // A non-null message always wins. For example, status Error with a null message shows the
        // prompt invitation, not an error text.
        Text(
            message ?: if (busy) "Creating..." else "Type a prompt below to create your first image",
            color = TextMuted,
            textAlign = TextAlign.Center,
        )
    }
}
