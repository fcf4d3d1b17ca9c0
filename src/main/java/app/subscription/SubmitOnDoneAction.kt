package app.subscription

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState

/**
 * KeyboardActions handler — fires onSubmit with the current input when it is
 * non-blank and not busy, then clears the input.
 */
class SubmitOnDoneAction(
    private val isBusy: Boolean,
    private val onSubmit: (String) -> Unit,
    private val inputState: MutableState<String>,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActions: KeyboardActionScope) {
        // isBusy is fixed at construction, so a new action is needed whenever the busy flag
        // changes.
        if (inputState.value.isNotBlank() && !isBusy) {
            onSubmit(inputState.value)
            inputState.value = ""
        }
    }
}
