/*
 * Compose UI tests for ActionBar and EmptyState. Inputs are held in mutableStateOf, so assigning
 * them recomposes the content before the next finder runs.
 */
package app.controls

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import app.generate.GenerationStatus
import app.spinner
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ControlsTest {
    @get:Rule val rule = createComposeRule()

    /**
     * The four lambdas match the labels by position, so the final equality also proves that each
     * button calls its own handler, in click order.
     */
    @Test fun actionBarButtonsWorkOnlyWithAGeneration() {
        var has by mutableStateOf(false)
        val calls = mutableListOf<String>()
        rule.setContent { ActionBar(has, { calls += "Copy" }, { calls += "Share" }, { calls += "View" }, { calls += "Save" }) }
        val labels = listOf("Copy", "Share", "View", "Save")
        // With has false, every button must exist but be disabled.
        labels.forEach { rule.onNodeWithText(it).assertIsNotEnabled() }
        has = true
        labels.forEach { rule.onNodeWithText(it).performClick() }
        assertEquals(labels, calls)
    }

    /**
     * EmptyState receives a null generation, so only the status decides between the spinner and
     * the hint text.
     */
    @Test fun emptyStateSpinsOnlyWhileAGenerationIsOnItsWay() {
        var status by mutableStateOf(GenerationStatus.Submitting)
        rule.setContent { EmptyState(null, status) }
        rule.onNode(spinner).assertExists()
        // Switching to Idle must remove the spinner and show the "Type a prompt" hint instead.
        status = GenerationStatus.Idle
        rule.onNode(spinner).assertDoesNotExist()
        rule.onNodeWithText("Type a prompt", substring = true).assertExists()
    }
}
