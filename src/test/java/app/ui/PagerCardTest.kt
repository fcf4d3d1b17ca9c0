/*
 * Tests the page lambda from GenerationPagerContent inside a real HorizontalPager. Its page count
 * reads the shared state, and its events are collected in order.
 */
package app.ui

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import app.gen
import app.generate.*
import app.mainThreadImages
import app.spinner
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PagerCardTest {
    @get:Rule val rule = createComposeRule()

    @Suppress("UNCHECKED_CAST")
    @Test fun pageShowsItsImageAndASpinnerWhileBusyAndATapSelectsItFullscreen() {
        mainThreadImages()
        val state = mutableStateOf(MainState(listOf(gen("cat"), gen("dog")), generationStatus = GenerationStatus.Processing))
        val events = mutableListOf<Any>()
        // The return value is cast to the pager's page-content function type; the suppression
        // covers that unchecked cast.
        val page = GenerationPagerContent(state) { events += it } as @Composable PagerScope.(Int) -> Unit
        rule.setContent { HorizontalPager(rememberPagerState { state.value.generations.size }, pageContent = page) }
        // Processing status shows a spinner on the page.
        rule.onNode(spinner).assertExists()
        rule.onNodeWithContentDescription("cat").performClick()
        // One tap selects the page's index and then enters fullscreen, in that order.
        assertEquals(listOf(SelectIndex(0), EnterFullscreen), events)
        // Completing the generation removes the spinner.
        state.value = state.value.copy(generationStatus = GenerationStatus.Complete)
        rule.onNode(spinner).assertDoesNotExist()
    }
}
