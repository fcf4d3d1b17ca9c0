/*
 * Compose tests for ProfileSheet on a fixed 360×720 dp screen. Native graphics lets the root view
 * be drawn into a real bitmap, saved as a PNG. Checks the email initial, credits, uppercased tier
 * and next-plan label, that each button calls its own handler, and that the ultra tier offers no
 * upgrade.
 */
package app.profile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class ProfileSheetTest {
    @get:Rule val rule = createComposeRule()
    private val calls = mutableListOf<String>()

    /**
     * Captures the hosting view during composition and waits for idle, so layout is done and
     * rootView has a size.
     */
    private fun show(tier: String): View {
        lateinit var view: View
        rule.setContent {
            view = LocalView.current
            ProfileSheet("bob@mail.io", 42, tier, { calls += "out" }, { calls += "dismiss" }, { calls += "buy" })
        }
        rule.waitForIdle()
        return view.rootView
    }

    @Test fun showsInitialCreditsTierAndNextPlanAndCallsItsHandlers() {
        val root = show("pro")
        listOf("B", "42", "PRO").forEach { rule.onNodeWithText(it).assertExists() }
        // Sized from the laid-out root, so the screenshot covers the whole sheet.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { root.draw(Canvas(shot)) }
        // Written to the directory in the screenshot.dir property, or "target" if unset.
        File(System.getProperty("screenshot.dir", "target"), "profile-sheet.png").outputStream()
            .use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Clicks follow the handler argument order, so the recorded list proves each button's
        // wiring.
        listOf("Sign Out", "Dismiss", "Upgrade to Ultra").forEach { rule.onNodeWithText(it).performClick() }
        assertEquals(listOf("out", "dismiss", "buy"), calls)
    }

    /**
     * For "ultra", no label starting with "Upgrade to" may exist at all.
     */
    @Test fun ultraIsOfferedNoUpgrade() {
        show("ultra")
        rule.onNodeWithText("ULTRA").assertExists()
        rule.onNodeWithText("Upgrade to", substring = true).assertDoesNotExist()
    }
}
