package app.image

import android.content.Context
import androidx.compose.ui.graphics.Color
import app.generate.CacheStamp
import java.util.concurrent.ConcurrentHashMap

/** Accent colours extracted from images, by image key. */
val imageColorCache = ConcurrentHashMap<String, Color>()

object ImageCache {
    class Entry(val timestamp: Long)

    val entries = ConcurrentHashMap<String, Entry>()
}

/** Extracts the image's accent colour (cached by FetchImageColor) and records when. */
suspend fun fetchImageColor(context: Context, key: String): CacheStamp {
    FetchImageColor(context, key).fetchColor()
    val entry = ImageCache.Entry(System.currentTimeMillis())
    ImageCache.entries[key] = entry
    return CacheStamp(entry.timestamp)
}
