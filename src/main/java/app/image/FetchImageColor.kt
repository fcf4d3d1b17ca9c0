package app.image

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import app.theme.DefaultAccentColor
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap

class FetchImageColor(
	private val context: Context,
	private val data: String,
) {
	suspend fun fetchColor(): Color {
		return try {
			val loader = ImageLoader(context)

			// Decoding at 100x100 keeps the bitmap small for color extraction.
			val request = ImageRequest.Builder(context)
				.data(data)
				.size(100, 100)
				// The palette reads the pixels, which a hardware bitmap does not allow.
				.allowHardware(false)
				.build()

			val result = loader.execute(request)

			if (result is SuccessResult) {
				val bitmap = result.image.toBitmap()

				val palette = Palette.Builder(bitmap).generate()

				// The second swatch wins; the first one (or a fixed color) is the fallback.
				val fallback = palette.getSwatchForTarget(Target.LIGHT_MUTED)?.rgb ?: DefaultAccentColor.toArgb()
				val color = palette.getSwatchForTarget(Target.LIGHT_VIBRANT)?.rgb ?: fallback

				val accent = Color(color)
				// Only a successful extraction is cached; a failed load or any exception returns
				// DefaultAccentColor without caching.
				imageColorCache.put(data, accent)
				accent
			} else {
				DefaultAccentColor
			}
		} catch (e: Exception) {
			DefaultAccentColor
		}
	}
}
