/*
 * Compose tests for PromptBar. It is composed once per test, and its type, busy and noCredits
 * inputs are state-backed fields that tests flip to recompose it. Submitted prompts and upgrade
 * clicks are recorded for assertions.
 */
package app.prompt

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import app.generate.GenerationType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PromptBarTest {
    @get:Rule val rule = createComposeRule()
    private val sent = mutableListOf<String>()
    private var type by mutableStateOf(GenerationType.Image)
    private var busy by mutableStateOf(false)
    private var noCredits by mutableStateOf(false)
    private var upgrades = 0

    @Before fun show() = rule.setContent { PromptBar(type, busy, noCredits, { sent += it }, {}, { upgrades++ }) }

    /**
     * Finds the text field by its set-text action, since the visible hint changes.
     */
    private fun field() = rule.onNode(hasSetTextAction())

    @Test fun hintFollowsTheTypeAndDoneSubmitsTheTypedPromptAndClearsIt() {
        rule.onNodeWithText("Describe what you imagine...").assertExists()
        // Switching to Video changes the hint, but typed text hides it.
        type = GenerationType.Video
        field().performTextInput("a cat")
        rule.onNodeWithText("Describe your video...").assertDoesNotExist()
        // The IME action submits "a cat" and clears the field, so the video hint shows again.
        field().performImeAction()
        assertEquals(listOf("a cat"), sent)
        rule.onNodeWithText("Describe your video...").assertExists()
    }

    @Test fun aBlankPromptOrABusyBarSubmitsNothing() {
        // A whitespace-only prompt is not submitted.
        field().performTextInput("   ")
        field().performImeAction()
        // While busy, even a non-blank prompt is not submitted.
        busy = true
        field().performTextReplacement("a dog")
        field().performImeAction()
        assertEquals(emptyList<String>(), sent)
    }

    @Test fun upgradeButtonShowsOnlyOutOfCredits() {
        rule.onNodeWithText("Upgrade").assertDoesNotExist()
        noCredits = true
        rule.onNodeWithText("Upgrade").performClick()
        assertEquals(1, upgrades)
    }
}
