/*
 * Tests AuthRepository and GenerationRepository directly against the shared backend, without a
 * view model. Before each test the backend is reset and Maya signs in. Each test calls repository
 * methods with runBlocking and checks their results and, where relevant, the raw rows they leave
 * behind.
 */
package app.generations

import backend.StandInBackend
import com.pelmefen.app.data.remote.ZSkyApi
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// In the Android host: outside it, coroutines and supabase-kt would initialise android.os.Build
// from the class path and break the Robolectric tests after them.
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val backend = StandInBackend.shared()
    private val auth = AuthRepository()
    private val repo = GenerationRepository(ZSkyApi.create())

    @Before
    fun signIn() = runBlocking {
        backend.reset()
        auth.client.auth.signInWith(Email) { email = "maya@pelmefen.test"; password = StandInBackend.PASSWORD }
    }

    @Test
    fun generationsAreRequestedObservedListedAndMarked() = runBlocking {
        val profile = auth.fetchProfile()!!
        assertEquals(listOf(StandInBackend.MAYA, "5", "pro"), listOf(profile.id, "${profile.credits}", profile.tier))

        // Both requests are made before observing, so each costs one credit: 5 becomes 3, checked
        // below.
        val imageId = repo.requestGeneration(profile.id, "a fox", "image")!!
        val videoId = repo.requestGeneration(profile.id, "a fox running", "video")!!
        // observeGeneration emits updates; first waits for the completed one, bounded by 15
        // seconds.
        val done = withTimeout(15_000) { repo.observeGeneration(videoId).first { it.status == "completed" } }
        assertTrue(done.result_url!!.endsWith(".png"))

        // With a limit of 3, the newest rows come first: the video, then the image, then one
        // seeded row.
        val recent = repo.fetchRecentGenerations(profile.id, 3)
        assertEquals(listOf(videoId, imageId), recent.take(2).map { it.id })
        assertEquals(3, recent.size)
        assertTrue(recent.all { it.userId == profile.id })
        assertEquals("video", recent[0].type)
        assertEquals(3, auth.fetchProfile()!!.credits)

        repo.markFavorite(imageId)
        // Reads the row as raw JSON to check the stored column, not the repository's mapping.
        val row = repo.client.from("generations").select { filter { eq("id", imageId) } }.decodeSingle<JsonObject>()
        assertEquals("true", row["is_favorite"]!!.jsonPrimitive.content)
    }

    /**
     * The enhanced prompt lives inside the metadata JSON object. Quotes and a newline survive
     * decoding, and a JSON null maps to Kotlin null.
     */
    @Test
    fun theEnhancedPromptIsDecodedFromMetadata() = runBlocking {
        val (first, second) = repo.fetchRecentGenerations(StandInBackend.MAYA, 2).map { it.id }
        repo.client.from("generations").update(buildJsonObject { putJsonObject("metadata") { put("enhanced_prompt", "say \"hi\"\nnow") } }) { filter { eq("id", first) } }
        repo.client.from("generations").update(buildJsonObject { putJsonObject("metadata") { put("enhanced_prompt", JsonNull) } }) { filter { eq("id", second) } }
        assertEquals(listOf("say \"hi\"\nnow", null), repo.fetchRecentGenerations(StandInBackend.MAYA, 2).map { it.enhancedPrompt })
    }

    /**
     * clearSession ends the Supabase session, after which fetchProfile returns null instead of a
     * profile.
     */
    @Test
    fun clearSessionSignsOut() = runBlocking {
        assertNotNull(auth.fetchProfile())
        auth.clearSession()
        assertNull(auth.client.auth.currentSessionOrNull())
        assertNull(auth.fetchProfile())
    }
}
