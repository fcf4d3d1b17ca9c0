package app.generate

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import app.haptics.VibrationPatterns

/**
 * Two actions in one class, chosen by [mode]:
 * mode 0 plays the success vibration and emits [VibrateEvent];
 * mode 1 opens the pricing page in a custom tab, emitting [PricingOpening]
 * before and [PricingOpened] after.
 */
class VibrateAndNotifyAction private constructor(
    private val context: Context,
    private val events: EventSink,
    private val mode: Int,
) : () -> Any? {

    /** Vibrate-and-notify action (mode 0). */
    constructor(context: Context, events: EventSink) : this(context, events, 0)

    /** Open-pricing action (mode 1). */
    constructor(events: EventSink, context: Context) : this(context, events, 1)

    override operator fun invoke(): Any? {
        when (mode) {
            0 -> {
                // VibratorManager exists only from API 31 (S); older releases return the Vibrator
                // service directly. Either lookup can yield null.
                val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    context.getSystemService(VibratorManager::class.java)?.defaultVibrator
                } else {
                    @Suppress("DEPRECATION")
                    context.getSystemService(Vibrator::class.java)
                }
                // Below API 29, or with no vibrator, the vibration is skipped, but VibrateEvent is
                // still emitted.
                if (vibrator != null && Build.VERSION.SDK_INT >= 29) {
                    vibrator.vibrate(VibrationPatterns.success())
                }
                events.emit(VibrateEvent)
            }
            else -> {
                // PricingOpening goes out before the launch, so if startActivity throws,
                // PricingOpened is never emitted.
                events.emit(PricingOpening)
                val intent = androidx.browser.customtabs.CustomTabsIntent.Builder().build()
                intent.intent.data = Uri.parse("https://nimbus.example/pricing.html")
                context.startActivity(intent.intent, intent.startAnimationBundle)
                events.emit(PricingOpened)
            }
        }
        // Both modes return Unit to satisfy the () -> Any? contract.
        return Unit
    }
}
