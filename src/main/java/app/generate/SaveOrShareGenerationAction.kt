/*
 * Turns the current generation in a shared MainState into a gallery save when mode is 0, and a
 * story-format share sheet for any other mode. Both paths read the state once on the calling
 * thread. They then run the image work on Dispatchers.IO inside a coroutine launched in the given
 * scope, and return to that scope's context to vibrate, show a Toast or start the chooser.
 * Outcomes reach the user only through these side effects.
 */
package app.generate

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import android.widget.Toast
import androidx.compose.runtime.State
import app.haptics.VibrationPatterns
import app.image.ImageSaver
import app.image.ImageWatermarkRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Save / share actions for the current generation, chosen by [mode]:
 *   mode 0: save the generation's output URL to the gallery, then play the
 *           success vibration and show a Toast.
 *   mode 1: render a story-format PNG, cache it and share it through a
 *           FileProvider intent.
 */
class SaveOrShareGenerationAction(
    private val scope: CoroutineScope,
    private val state: State<MainState>,
    private val context: Context,
    private val mode: Int,
) : () -> Any? {
    override operator fun invoke(): Any? {
        when (mode) {
            0 -> {
                // A missing generation or output URL ends the call silently before any coroutine
                // starts, so no Toast appears.
                val gen = state.value.currentGeneration ?: return Unit
                val url = gen.outputUrl ?: return Unit
                scope.launch {
                    // A null URI from ImageSaver counts as a failed save and selects the failure
                    // Toast.
                    val uri = withContext(Dispatchers.IO) {
                        ImageSaver(context, url).save()
                    }
                    if (uri != null) {
                        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            context.getSystemService(VibratorManager::class.java)?.defaultVibrator
                        } else {
                            @Suppress("DEPRECATION")
                            context.getSystemService(Vibrator::class.java)
                        }
                        // With no vibrator, or below API 29, a successful save still shows its
                        // Toast but does not vibrate.
                        if (vibrator != null && Build.VERSION.SDK_INT >= 29) {
                            vibrator.vibrate(VibrationPatterns.success())
                        }
                        Toast.makeText(context, "Saved to gallery", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, "Save failed", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
                val gen = state.value.currentGeneration ?: return Unit
                val url = gen.outputUrl ?: return Unit
                // Only the exact string "free" sets isFree; any other tier value, including
                // "Free", renders with isFree false.
                val isFree = state.value.tier == "free"
                scope.launch {
                    val story = withContext(Dispatchers.IO) {
                        // A null bitmap skips caching entirely and shows the story failure Toast.
                        ImageWatermarkRenderer(context, url, isFree).render()
                    }
                    if (story != null) {
                        // Write the story PNG into the cache and expose it
                        // through the app's FileProvider; any failure yields null.
                        val savedUri = try {
                            // The mkdirs result is ignored; if the folder can't be made, the write
                            // below throws and is caught as a share failure.
                            val cacheDir = java.io.File(context.cacheDir, "shared_images").apply { mkdirs() }
                            val outFile = java.io.File(cacheDir, "nimbus_story_${System.currentTimeMillis()}.png")
                            // Bitmap.compress ignores the quality argument for lossless PNG.
                            outFile.outputStream().use { story.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
                            // The authority must match a FileProvider declared for packageName
                            // plus ".fileprovider"; a mismatch throws and yields null.
                            androidx.core.content.FileProvider.getUriForFile(
                                context,
                                "${context.packageName}.fileprovider",
                                outFile,
                            )
                        } catch (_: Exception) { null }
                        if (savedUri != null) {
                            val shareIntent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
                                type = "image/png"
                                putExtra(android.content.Intent.EXTRA_STREAM, savedUri)
                                // The read grant lets the chosen app open the content URI without
                                // storage permission of its own.
                                addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                            context.startActivity(android.content.Intent.createChooser(shareIntent, "Share via"))
                        } else {
                            Toast.makeText(context, "Share failed", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(context, "Could not create story", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        // Always Unit, so callers get no success signal; results arrive later from the coroutine.
        return Unit
    }
}
