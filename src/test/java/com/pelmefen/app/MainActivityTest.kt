/*
 * Drives MainActivity under Robolectric against the in-memory StandInBackend, through the same
 * Supabase client the app uses. Each test calls launch first, which resets the seeded data, signs
 * a user in and starts the activity. After that the test acts only through Compose semantics.
 * Generations finish only after a delay on the backend, so checks wait with awaitThat for a node
 * to appear or vanish. The seeds give maya 5 credits and the generation "a cat in space", and noah
 * 0 credits.
 */
package com.pelmefen.app

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import app.awaitThat
import app.mainThreadImages
import app.spinner
import backend.StandInBackend
import com.pelmefen.app.data.remote.SupabaseClientProvider
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * An empty rule starts no activity of its own; ActivityScenario in launch starts it, and the
     * rule only finds its composition.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var activity: MainActivity

    /** Signs in as the missing sign-in screen would, then starts the app on the stand-in backend. */
    private fun launch(email: String = "maya@pelmefen.test") {
        // Resetting first keeps credits and generations from an earlier test out of this one;
        // shared starts the server once per JVM and reuses it.
        StandInBackend.shared().reset()
        mainThreadImages()
        // Signing in before the launch means the activity finds a session already stored when it
        // starts.
        runBlocking { SupabaseClientProvider.client.auth.signInWith(Email) { this.email = email; password = StandInBackend.PASSWORD } }
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        // The credit count is how launch knows the profile has loaded: "5" for maya and "0" for
        // any other email, matching the seeded profiles.
        await(hasText(if (email.startsWith("maya")) "5" else "0"))
    }

    /**
     * Passing false lets this return an empty list instead of failing while no Compose root exists
     * yet.
     */
    private fun shows(matcher: SemanticsMatcher) = rule.onAllNodes(matcher).fetchSemanticsNodes(false).isNotEmpty()

    /**
     * With gone = false it waits for a match, and with gone = true it waits until none is left;
     * the lambda names the matcher in the timeout message.
     */
    private fun await(matcher: SemanticsMatcher, gone: Boolean = false) = awaitThat({ "$matcher" }) { shows(matcher) != gone }

    /**
     * Takes the first match, because the same text or description can appear on more than one
     * node.
     */
    private fun tap(matcher: SemanticsMatcher) = rule.onAllNodes(matcher)[0].performClick()

    private fun submit(prompt: String) {
        // onNode requires exactly one node with a SetText action, so this breaks if the screen
        // gains a second text field.
        rule.onNode(hasSetTextAction()).performTextInput(prompt)
        rule.onNode(hasSetTextAction()).performImeAction()
    }

    @Test
    fun galleryShowsTheUsersGenerationsAndCredits() {
        launch()
        await(hasContentDescription("a cat in space"))
    }

    @Test
    fun donePromptGeneratesAndItsSuggestionGeneratesAgain() {
        launch()
        submit("a fox")
        await(spinner)
        await(hasText("a fox at golden hour"))
        // The suggestion text arrives with the finished generation, so the spinner must already be
        // gone by then.
        assertFalse(shows(spinner))
        await(hasContentDescription("a fox"))
        // Generating costs one credit, so maya's count goes from 5 to 4.
        await(hasText("4"))
        tap(hasText("a fox in watercolor"))
        await(spinner)
        await(hasContentDescription("a fox in watercolor"))
    }

    @Test
    fun listViewAndFullscreenOpenAndClose() {
        launch()
        tap(hasContentDescription("Swipe view"))
        await(hasContentDescription("List view"))
        tap(hasContentDescription("a lighthouse in the fog"))
        await(hasContentDescription("Close"))
        tap(hasContentDescription("Close"))
        await(hasContentDescription("Close"), gone = true)
    }

    @Test
    fun copyPutsThePromptOnTheClipboard() {
        launch()
        tap(hasText("Copy"))
        assertEquals("a cat in space", activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun saveShowsSavedToGallery() {
        launch()
        tap(hasText("Save"))
        awaitThat({ "the toast" }) { ShadowToast.getTextOfLatestToast() == "Saved to gallery" }
    }

    @Test
    fun shareStartsAChooserWithAPngFromTheFileProvider() {
        launch()
        tap(hasText("Share"))
        // peek leaves the intent in the queue, so the next line still gets the chooser.
        awaitThat({ "the chooser" }) { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/png", share.type)
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Only the scheme and authority are checked, not the path of the shared file.
        assertEquals("content://com.pelmefen.app.fileprovider", "${uri.scheme}://${uri.authority}")
    }

    @Test
    fun outOfCreditsShowsNoRetryAndUpgradeOpensPricing() {
        // noah has 0 credits, so the generate call is refused and no generation is created.
        launch("noah@pelmefen.test")
        submit("a fox")
        await(hasText("Out of credits"))
        assertFalse(shows(hasText("Retry")))
        tap(hasText("Upgrade"))
        assertEquals("https://nimbus.example/pricing.html", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun signOutFromTheProfileSheetClosesTheScreen() {
        launch()
        // Tapping the credit count opens the profile sheet.
        tap(hasText("5"))
        await(hasText("Sign Out"))
        // performScrollTo brings the button into view first, in case it lies below the visible
        // part of the sheet.
        rule.onNode(hasText("Sign Out")).performScrollTo().performClick()
        awaitThat({ "the screen to close" }) { activity.isFinishing }
        assertNull(SupabaseClientProvider.client.auth.currentSessionOrNull())
    }
}
