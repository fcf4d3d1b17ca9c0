package app.generate

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import app.haptics.VibrationPatterns

/**
 * Effect body: emits a [MultiResultEvent] built from the tracker's current
 * value and, when more than one generation is present, vibrates with the
 * multi-result pattern.
 */
class MultiResultVibrateEffect(
    private val events: EventSink,
    private val tracker: PagerState,
    private val context: Context,
    private val state: State<MainState>,
) {
    fun run() {
        // The event is emitted on every run, even with zero or one generation. Only the vibration
        // needs more than one.
        events.emit(MultiResultEvent(tracker.currentPage))
        if (state.value.generations.size > 1) {
            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                context.getSystemService(VibratorManager::class.java)?.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Vibrator::class.java)
            }
            // As in the other actions, vibration needs API 29 and a non-null vibrator.
            if (vibrator != null && Build.VERSION.SDK_INT >= 29) {
                vibrator.vibrate(VibrationPatterns.multiResult())
            }
        }
    }
}
