// STAND-IN for the device: starts the app under Robolectric (the Android host here) the way a
// phone would, on the stand-in backend, signed in as the missing sign-in screen would sign in
// (-Duser=, default maya), and writes a screenshot of the screen to target/start.png.
// Run it with the README's start command; it is not one of the tests.
package backend

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.pelmefen.app.MainActivity
import com.pelmefen.app.data.remote.SupabaseClientProvider
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        StandInBackend.shared()
        runBlocking {
            SupabaseClientProvider.client.auth.signInWith(Email) {
                email = System.getProperty("user") ?: "maya@pelmefen.test"
                password = StandInBackend.PASSWORD
            }
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        run(3)
        val view = activity.window.decorView
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // The host draws nothing by itself: the first draw gives the images their size, they load, the second shows them.
        view.draw(Canvas(shot))
        run(1)
        view.draw(Canvas(shot))
        val file = File(System.getProperty("screenshot.dir", "target"), "start.png")
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("started ${activity.javaClass.name}; screenshot ${file.absolutePath}")
    }

    /** Runs the app for [seconds] of its time (and as long in real time, for the network). */
    private fun run(seconds: Int) = repeat(seconds * 10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(100)
    }
}
