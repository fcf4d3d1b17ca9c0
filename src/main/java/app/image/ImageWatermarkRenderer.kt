/*
 * Loads an image through Coil as a software bitmap and composes it onto a fixed 1080×1920 ARGB
 * canvas: a faded, blurred copy fills the background, the source is centred on top at 85% of its
 * fitted size, and an optional white caption goes near the bottom-left. A failed load or any
 * exception yields null, not a partial bitmap.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap

class ImageWatermarkRenderer(
	private val context: Context,
	private val data: String?,
	private val withWatermark: Boolean,
) {
	suspend fun render(): Bitmap? {
		try {
			val loader = ImageLoader(context)

			val request = ImageRequest.Builder(context)
				.data(data)
				// A software bitmap, so it can be drawn onto the software canvas below.
				.allowHardware(false)
				.build()

			val result = loader.execute(request)

			if (result !is SuccessResult) return null

			val srcBitmap = result.image.toBitmap()

			val outW = 1080
			val outH = 1920

			val output = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
			val canvas = Canvas(output)

			// Downscale and upscale again to get a blurred background
			val blurredScale = 0.25f
			// Blur by scaling to a quarter, 1080×1920 down to 270×480, then back up with
			// filtering; the background is stretched, ignoring the source aspect ratio.
			val blurredW = (outW * blurredScale).toInt()
			val blurredH = (outH * blurredScale).toInt()
			val tiny = Bitmap.createScaledBitmap(
				Bitmap.createScaledBitmap(srcBitmap, blurredW, blurredH, true),
				outW, outH, true
			)

			// Alpha 120 of 255 keeps the blurred layer partly see-through.
			val bgPaint = Paint().apply { alpha = 120 }
			canvas.drawBitmap(tiny, 0f, 0f, bgPaint)

			val ratioW = outW.toFloat() / srcBitmap.width
			val ratioH = outH.toFloat() / srcBitmap.height
			// The tighter side decides: a 2000×1000 source gives 0.54 and 1.92, so 0.459, drawn at
			// 918×459 from left 81, top 730.5.
			val fitScale = minOf(ratioW, ratioH) * 0.85f

			val drawW = (srcBitmap.width * fitScale).toInt()
			val drawH = (srcBitmap.height * fitScale).toInt()

			val left = (outW - drawW) / 2f
			val top = (outH - drawH) / 2f

			val destRect = RectF(left, top, left + drawW, top + drawH)

			canvas.drawBitmap(srcBitmap, null, destRect, null)

			if (withWatermark) {
				val textPaint = Paint().apply {
					color = Color.WHITE
					alpha = (0.59f * 255).toInt()
					textSize = 32f
					isAntiAlias = true
					typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
				}

				val text = "Made with Brightfield"
				// Baseline sits 40 px from the left and 60 px above the bottom.
				canvas.drawText(text, 40f, outH - 60f, textPaint)
			}

			return output

		} catch (e: Exception) {
			return null
		}
	}
}
