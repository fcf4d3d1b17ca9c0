package app.haptics

import android.os.VibrationEffect

object VibrationPatterns {
    /** Done: 150 ms in three rising and falling pulses (also the status vibration's). */
    fun success(): VibrationEffect =
        VibrationEffect.createWaveform(longArrayOf(0, 30, 20, 50, 20, 30), intArrayOf(0, 40, 80, 180, 120, 40), -1)

    /** Three even taps: more than one result is there. */
    fun multiResult(): VibrationEffect =
        VibrationEffect.createWaveform(longArrayOf(0, 25, 60, 25, 60, 25), intArrayOf(0, 150, 0, 150, 0, 150), -1)
}
