/*
 * Compose UI tests for the gallery widgets: the generation list, suggestion chips, the fullscreen
 * viewer and the credits badge. Each test records callbacks in the one clicks list and asserts
 * their exact order and values. Images are loaded through Coil on the main looper so they appear
 * before assertions.
 */
package app.gallery

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import app.gen
import app.mainThreadImages
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    @get:Rule val rule = createComposeRule()
    private val clicks = mutableListOf<Any?>()

    /**
     * Runs before every test, since each test builds images from URLs.
     */
    @Before fun images() = mainThreadImages()

    @Test fun listShowsAnImagePerOutputAndReportsTheTappedIndex() {
        // "dog" has a null URL, so it must render no image node while "cat" and "owl" do.
        var list by mutableStateOf(listOf(gen("cat"), gen("dog", url = null), gen("owl")))
        rule.setContent { GenerationList(list, clicks::add) }
        rule.onNodeWithContentDescription("dog").assertDoesNotExist()
        rule.onNodeWithContentDescription("owl").performClick()
        rule.onNodeWithContentDescription("cat").performClick()
        // Remapping gives every item the default URL, so "dog" gains an image at index 1.
        list = list.map { gen(it.prompt) }
        rule.onNodeWithContentDescription("dog").performClick()
        // The callback gets list indices, not items: owl 2, cat 0, dog 1.
        assertEquals(listOf<Any?>(2, 0, 1), clicks)
    }

    @Test fun suggestionChipsReportTheirText() {
        rule.setContent { SuggestionRow(listOf("Neon city", "Cat in space"), clicks::add) }
        rule.onNodeWithText("Neon city").assertIsDisplayed()
        rule.onNodeWithText("Cat in space").performClick()
        assertEquals(listOf<Any?>("Cat in space"), clicks)
    }

    /**
     * Tapping the image itself must not call the close handler; only the "Close" box does.
     */
    @Test fun viewerShowsTheImageWhileVisibleAndOnlyItsCloseBoxCloses() {
        var visible by mutableStateOf(true)
        rule.setContent { FullscreenViewer(gen("cat"), visible) { clicks += "close" } }
        rule.onNodeWithContentDescription("cat").assertIsDisplayed().performClick()
        assertEquals(emptyList<Any?>(), clicks)
        rule.onNodeWithContentDescription("Close").performClick()
        assertEquals(listOf<Any?>("close"), clicks)
        // Hiding the viewer through its visible flag must remove the image node.
        visible = false
        rule.onNodeWithContentDescription("cat").assertDoesNotExist()
    }

    @Test fun creditsBadgeShowsTheCountAndOpensOnTap() {
        rule.setContent { CreditsBadge(7, { clicks += "badge" }) }
        rule.onNodeWithText("7").performClick()
        assertEquals(listOf<Any?>("badge"), clicks)
    }
}
