package app.image

import B1.t_2
import R1.f_2
import android.content.Context
import androidx.compose.ui.graphics.Color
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

				val palette = t_2(bitmap).a()
				val swatches = palette.b

				// The second swatch wins; the first one (or a fixed color) is the fallback.
				val fallback = swatches[f_2.h]?.d ?: 0xFF38BDF8.toInt()
				val color = swatches[f_2.e]?.d ?: fallback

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
