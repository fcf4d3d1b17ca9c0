package app

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.annotation.DelicateCoilApi
import com.pelmefen.app.data.model.Generation
import kotlinx.coroutines.Dispatchers
import android.os.Looper
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

fun gen(prompt: String, url: String? = "http://localhost:1/x.png") =
    Generation(prompt, "u1", prompt, "image", url, null, 1, "completed", "2025-01-01T00:00:00Z", null)

/** Pitfall 8: coil decodes on the main looper, not on a background thread. */
@OptIn(DelicateCoilApi::class)
fun mainThreadImages() = SingletonImageLoader.setUnsafe(
    ImageLoader.Builder(RuntimeEnvironment.getApplication()).coroutineContext(Dispatchers.Main.immediate).build()
)

val spinner = hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)

/** Runs the main looper, its clock included, until [done]; the network answers in real time meanwhile. */
fun awaitThat(what: () -> String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for ${what()}" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}
