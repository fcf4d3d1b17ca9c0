/*
 * Vibrates when the state's generation status is Complete or Error. Complete uses the success
 * pattern, and Error uses the same waveform as the error vibration effect. The vibrator comes from
 * VibratorManager on Android 12 and later, and otherwise from the Vibrator service.
 */
package app.generate

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.runtime.State
import app.haptics.VibrationPatterns

// ─── Vibration Helpers ────────────────────────────────────────────────────────

fun StatusVibrationEffect(context: Context, state: State<MainState>) {
    val status = state.value.generationStatus
    // Any other status returns before a vibrator is looked up.
    val effects = when (status) {
        GenerationStatus.Complete -> "done"
        GenerationStatus.Error -> "error"
        else -> return
    }
    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val mgr = context.getSystemService(VibratorManager::class.java)
        mgr?.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Vibrator::class.java)
    }
    when (effects) {
        "done" -> vibrator?.vibrate(VibrationPatterns.success())
        "error" -> vibrator?.vibrate(VibrationEffect.createWaveform(longArrayOf(0, 40, 80, 40), intArrayOf(0, 120, 0, 120), -1))
    }
}
