/*
 * Vibrates the device with a fixed waveform whenever the given state holds an error. It gets the
 * vibrator from VibratorManager on Android 12 and later, and from the Vibrator service before
 * that.
 */
package app.generate

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.runtime.State

fun ErrorVibrationEffect(context: Context, state: State<MainState>) {
    val hasError = state.value.error != null
    if (!hasError) return
    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val mgr = context.getSystemService(VibratorManager::class.java)
        mgr?.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Vibrator::class.java)
    }
    // A repeat index of -1 plays the waveform once.
    vibrator?.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 40, 80, 40), intArrayOf(0, 120, 0, 120), -1))
}
