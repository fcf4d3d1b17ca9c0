/*
 * Builds the bottom input bar. It shows an Upgrade button when out of credits, then a row with the
 * image/video toggle, a single-line prompt field and Send. The typed text lives in a remembered
 * state. One submit action, built each composition from isBusy, onGenerate and that state, serves
 * both the keyboard's Done key and the Send button. Send reaches it through a no-op
 * KeyboardActionScope.
 */
@file:Suppress("UNCHECKED_CAST")

package app.prompt

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.generate.GenerationType
import app.subscription.SubmitOnDoneAction
import app.subscription.UpgradeButtonContent
import app.subscription.UpgradeOrPromptContent
import app.theme.Accent
import app.theme.Primary
import app.theme.TextOnPrimary
import app.theme.TextPrimary
import app.theme.TextTertiary

/** The prompt field with its hint, the image/video toggle, Send, and Upgrade when out of credits. */
@Composable
fun PromptBar(
    generationType: GenerationType,
    isBusy: Boolean,
    outOfCredits: Boolean,
    onGenerate: (String) -> Unit,
    onToggleType: () -> Unit,
    onUpgrade: () -> Unit,
) {
    // The text survives recomposition but not activity recreation, since remember is not saved to
    // the instance state. It starts empty.
    val input = remember { mutableStateOf("") }
    // This is rebuilt on every composition, so both entry points always see the current isBusy and
    // onGenerate.
    val submit = SubmitOnDoneAction(isBusy, onGenerate, input)
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
        // The Upgrade button is added above the prompt row, not in place of it, so the field and
        // Send stay visible when out of credits.
        if (outOfCredits) {
            Button(onUpgrade, Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = Primary)) {
                UpgradeButtonContent(TextOnPrimary)
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The label shows the current type: Video shows "Video", and any other value shows
            // "Image". Tapping it only calls onToggleType, and the caller is expected to pass back
            // the new type.
            TextButton(onToggleType) { Text(if (generationType == GenerationType.Video) "Video" else "Image", color = Accent) }
            // weight(1f) gives the field all the width left between the toggle and Send. The Done
            // IME action is what makes the keyboard's action key call submit.
            BasicTextField(
                input.value,
                { input.value = it },
                Modifier.weight(1f).background(TextTertiary.copy(alpha = 0.2f), RoundedCornerShape(20.dp))
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                textStyle = TextStyle(color = TextPrimary, fontSize = 16.sp),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = submit),
                singleLine = true,
                cursorBrush = SolidColor(Accent),
                decorationBox = { inner ->
                    // the shrunk content calls inner with its wrapped composer: unwrap it for the real field
                    val field = { c: Any?, changed: Any? -> (inner as (Composer, Int) -> Unit)((c as R.m_2).c, changed as Int) }
                    UpgradeOrPromptContent(generationType, 1, input).invoke(field, R.q_2(currentComposer), 0)
                },
            )
            // Send is disabled while busy. It passes NoKeyboard because the submit action expects
            // a KeyboardActionScope receiver even when no keyboard event is involved.
            TextButton({ submit(NoKeyboard) }, enabled = !isBusy) { Text("Send", color = Accent) }
        }
    }
}

/**
 * A receiver for calls that do not come from the keyboard. If the action asks for the default IME
 * behaviour, nothing happens.
 */
private object NoKeyboard : KeyboardActionScope {
    /**
     * Returning Unit makes any fallback to the default action a no-op.
     */
    override fun defaultKeyboardAction(imeAction: ImeAction) = Unit
}
