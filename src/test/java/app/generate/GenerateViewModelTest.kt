/*
 * Integration tests that drive GenerateViewModel end to end. They use the real Supabase client,
 * the Retrofit API and the shared StandInBackend, which is reset before each test. Each test signs
 * in, builds the view model and waits for the profile and history to load. waitThat runs the main
 * looper until state meets a condition, because the work finishes asynchronously. The tests cover
 * generation, credit errors, retries, the poll fallback, screen intents, the foreground service
 * and the image accent cache.
 */
package app.generate

import android.app.Application
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.generations.AuthRepository
import app.generations.GenerationRepository
import app.image.ImageCache
import app.image.imageColorCache
import app.awaitThat
import app.theme.DefaultAccentColor
import backend.StandInBackend
import com.pelmefen.app.data.remote.SupabaseClientProvider
import com.pelmefen.app.data.remote.ZSkyApi
import com.pelmefen.app.service.GenerationService
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.realtime.channel
import io.github.jan.supabase.realtime.realtime
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GenerateViewModelTest {
    /**
     * One backend serves all tests, so reset() restores its seeded rows and credits before each
     * one.
     */
    private val backend = StandInBackend.shared()
    private val app: Application = RuntimeEnvironment.getApplication()
    private val client = SupabaseClientProvider.client
    private lateinit var vm: GenerateViewModel
    /**
     * A getter, so each read in an await lambda sees the latest emitted state.
     */
    private val state get() = vm.uiState.value

    @Before
    fun reset() = backend.reset()

    /**
     * Signs in before constructing the view model. The wait then ensures every test starts with
     * the profile and at least one history row loaded.
     */
    private fun start(email: String = "maya@pelmefen.test") {
        runBlocking { client.auth.signInWith(Email) { this.email = email; password = StandInBackend.PASSWORD } }
        vm = GenerateViewModel(AuthRepository(), GenerationRepository(ZSkyApi.create()), app)
        await { state.email == email && state.generations.isNotEmpty() }
    }

    /**
     * On timeout the failure message includes the whole current state.
     */
    private fun await(done: () -> Boolean) = awaitThat({ "$state" }, done)

    /**
     * Writes Maya's credits straight to the profiles table, bypassing the view model. Its state
     * keeps the old number until something reloads it, as the retry and RefreshCredits steps rely
     * on.
     */
    private fun setCredits(credits: Int) = runBlocking {
        client.from("profiles").update({ set("credits", credits) }) { filter { eq("id", StandInBackend.MAYA) } }
    }

    @Test
    fun creatingLoadsProfileAndHistory() {
        start()
        // The seeded profile for Maya has 5 credits and tier "pro".
        assertEquals(listOf("5", "pro"), listOf("${state.credits}", state.tier))
        assertEquals(listOf("a cat in space", "a lighthouse in the fog"), state.generations.map { it.prompt })
    }

    /**
     * Follows one generation from submit to completion. The status goes Submitting, Processing,
     * then Complete. The new row is prepended, growing the list from 2 to 3, and credits drop from
     * 5 to 4.
     */
    @Test
    fun generateRunsToCompleteWithSuggestionsAndOneCreditLess() {
        start()
        vm.handleIntent(Generate("a fox"))
        // Submitting is set synchronously inside handleIntent, before any network reply.
        assertEquals(GenerationStatus.Submitting, state.generationStatus)
        // While busy, a suggestion tap must not replace the current prompt.
        vm.handleIntent(TapSuggestion("ignored while busy"))
        assertEquals("a fox", state.currentPrompt)
        await { state.generationStatus == GenerationStatus.Processing }
        // The service started for this generation carries the prompt and the new generation's id
        // as extras.
        val service = shadowOf(app).nextStartedService
        assertEquals("a fox", service.getStringExtra("prompt"))
        await { state.generationStatus == GenerationStatus.Complete && state.suggestions.isNotEmpty() && state.generations.size == 3 }
        assertEquals(service.getStringExtra("generation_id"), state.generations[0].id)
        assertEquals("a fox at golden hour", state.suggestions[0])
        await { state.credits == 4 }
        // One image was cached for the result, so the stamp is 1.
        assertEquals(1, vm.cacheStamp.value)

        // Once complete, tapping a suggestion submits it at once with that text.
        vm.handleIntent(TapSuggestion(state.suggestions[1]))
        assertEquals(GenerationStatus.Submitting, state.generationStatus)
        assertEquals("a fox in watercolor", state.currentPrompt)
    }

    @Test
    fun outOfCreditsIsNotRetryableAndSendsNothing() {
        // Noah's profile is expected to have no credits. The view model refuses locally:
        // non-retryable error, status back to Idle, no service started.
        start("noah@pelmefen.test")
        vm.handleIntent(Generate("a fox"))
        assertEquals(ErrorState("Out of credits", false), state.error)
        assertEquals(GenerationStatus.Idle, state.generationStatus)
        assertNull(shadowOf(app).nextStartedService)
    }

    /**
     * An empty prompt makes the server fail the generation. That error is retryable and remembers
     * "" as the last prompt.
     */
    @Test
    fun failuresAreRetryable() {
        start()
        vm.handleIntent(Generate(""))
        await { state.generationStatus == GenerationStatus.Error }
        assertEquals(ErrorState("Generation failed", true, ""), state.error)

        setCredits(0) // the server refuses what the screen still allows
        vm.handleIntent(Generate("a fox"))
        await { state.generationStatus == GenerationStatus.Error && state.error?.lastPrompt == "a fox" }
        assertTrue(state.error!!.canRetry)
        setCredits(5)
        // RetryLastPrompt clears the error and resubmits synchronously, and it succeeds now that
        // credits are back.
        vm.handleIntent(RetryLastPrompt)
        assertEquals(GenerationStatus.Submitting, state.generationStatus)
        assertNull(state.error)
        await { state.generationStatus == GenerationStatus.Complete && state.generations[0].prompt == "a fox" }
        vm.handleIntent(SelectIndex(2)) // Retry takes the selected generation's prompt
        vm.handleIntent(Retry)
        // Retry used index 2's prompt, not the last submitted "a fox".
        assertEquals("a cat in space", state.currentPrompt)
    }

    /**
     * Requests a generation directly, bypassing handleIntent. It subscribes to the
     * "generation-<id>" channel on the shared client before observeGenerations starts. The test
     * name says this leaves Realtime uncollectable, so completion must arrive through polling.
     */
    @Test
    fun thePollTakesOverWhenRealtimeCannotBeCollected() {
        start()
        val id = runBlocking {
            val id = vm.generationRepo.requestGeneration(StandInBackend.MAYA, "a fox", "image")!!
            client.realtime.channel("generation-$id").subscribe(blockUntilSubscribed = true)
            id
        }
        // Launched in viewModelScope, so it is cancelled together with the view model.
        vm.viewModelScope.launch { observeGenerations(vm, id) }
        await { state.generationStatus == GenerationStatus.Complete }
        assertEquals(3, state.suggestions.size)
        // No image was loaded on this path, so the cache stamp stays 0.
        assertEquals(0, vm.cacheStamp.value)
        // Observing to completion also stops GenerationService.
        assertEquals(shadowOf(app).nextStoppedService.component!!.className, GenerationService::class.java.name)
    }

    @Test
    fun screenIntentsChangeTheState() {
        start()
        vm.handleIntent(SelectIndex(1))
        assertEquals("a lighthouse in the fog", state.currentGeneration!!.prompt)
        // Copies the prompt of the generation selected at index 1.
        vm.copyPrompt(app)
        assertEquals("a lighthouse in the fog", app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        vm.handleIntent(ToggleGenerationType)
        vm.handleIntent(ToggleGalleryView)
        vm.handleIntent(EnterFullscreen)
        vm.handleIntent(ShowProfile)
        // Each toggle flips from its default, so one call each yields Video, VerticalColumn,
        // fullscreen on and profile shown.
        assertEquals(listOf(GenerationType.Video, GalleryView.VerticalColumn, true, true),
            listOf(state.generationType, state.galleryView, state.isFullscreen, state.showProfile))
        vm.handleIntent(ExitFullscreen)
        vm.handleIntent(HideProfile)
        assertFalse(state.isFullscreen || state.showProfile)

        vm.handleIntent(Generate("a fox trotting"))
        await { state.generationStatus == GenerationStatus.Complete && state.generations[0].prompt == "a fox trotting" }
        // The generation type toggled above is sent with the request.
        assertEquals("video", state.generations[0].type)

        setCredits(9)
        // RefreshCredits re-reads the profile, picking up the 9 written directly.
        vm.handleIntent(RefreshCredits)
        await { state.credits == 9 }

        vm.handleIntent(SelectIndex(0))
        val deleted = state.generations[0].id
        vm.handleIntent(DeleteCurrent)
        await { state.generations.none { it.id == deleted } }
        // The row is gone from the server too: the filtered select returns an empty JSON array.
        assertEquals("[]", runBlocking { client.from("generations").select { filter { eq("id", deleted) } }.data })
        assertNull(state.error)

        var signedOut = false
        // The lambda is expected to run once Reset completes; the await below waits on it.
        CallbackSetterJob({ signedOut = true }, vm)
        vm.handleIntent(Reset)
        await { signedOut }
        // After Reset the history is emptied, the email is blank and the session is cleared.
        assertEquals(listOf(0, ""), listOf(state.generations.size, state.email))
        assertNull(client.auth.currentSessionOrNull())
    }

    /**
     * Runs GenerationService directly with a generation id and prompt. The same single
     * notification is first shown as in progress and then replaced with the completion text once
     * the service stops itself.
     */
    @Test
    fun theServiceNotifiesAndStops() {
        start()
        val id = runBlocking { vm.generationRepo.requestGeneration(StandInBackend.MAYA, "a fox", "image")!! }
        val intent = android.content.Intent(app, GenerationService::class.java).putExtra("generation_id", id).putExtra("prompt", "a fox")
        val controller = Robolectric.buildService(GenerationService::class.java, intent).create().startCommand(0, 1)
        val notifications = app.getSystemService(NotificationManager::class.java)
        assertEquals("Generating \"a fox\"...", shadowOf(notifications).allNotifications.single().extras.getString("android.text"))
        await { shadowOf(controller.get()).isStoppedBySelf }
        assertEquals("Generation complete — tap to view", shadowOf(notifications).allNotifications.single().extras.getString("android.text"))

        // notifyFinished stops the service through the application context.
        GenerationService.notifyFinished(app)
        assertEquals(GenerationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    /**
     * Loads an image served by the backend and checks its extracted accent colour. The colour is
     * cached per URL, differs from the default, and its red channel exceeds its green. The view
     * model's cacheStamp equals that cache entry's timestamp.
     */
    @Test
    fun anImagesAccentColourIsCachedAndStamped() {
        start()
        val url = "http://localhost:${backend.port}/media/f08080.png"
        runBlocking { loadCacheStamp(vm, url) }
        val accent = imageColorCache[url]!!
        assertNotEquals(DefaultAccentColor, accent)
        assertTrue(accent.red > accent.green)
        assertEquals(ImageCache.entries[url]!!.timestamp, state.cacheStamp)
    }
}
