package app.image

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.toBitmap

class ImageSaver(private val context: Context, private val data: String?) {
	/**
	 * Returns null when loading or inserting fails, or when any step throws.
	 */
	suspend fun save(): Uri? {
		return try {
			// 1. Try to load the image
			val loader = ImageLoader(context)
			val result = loader.execute(
				ImageRequest.Builder(context).data(data).build()
			)

			if (result !is SuccessResult) return null

			// 2. Convert to Bitmap
			val bitmap = result.image.toBitmap()

			// 3. Save to the public Pictures folder
			return try {
				val contentValues = ContentValues().apply {
					// The millisecond timestamp gives each save its own display name.
					put(MediaStore.Images.Media.DISPLAY_NAME, "brightfield_${System.currentTimeMillis()}.png")
					put(MediaStore.Images.Media.MIME_TYPE, "image/png")
					// RELATIVE_PATH exists only from API 29, so older versions leave it out.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						// This tells Android to put it in the standard Pictures folder
						put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/Brightfield")
					}
				}

				val uri = context.contentResolver.insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					contentValues
				) ?: return null

				// Save the Bitmap; with no stream, or a write that fails or throws, the empty entry
				// is removed and nothing is reported saved.
				val saved = runCatching {
					context.contentResolver.openOutputStream(uri)?.use {
						// PNG is lossless, so the quality argument 100 is ignored.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
					}
				}.getOrNull() == true
				if (!saved) {
					context.contentResolver.delete(uri, null, null)
					return null
				}

				// Return the URI
				uri

			} catch (e: Exception) {
				// If saving fails, return null
				null
			}

		} catch (e: Exception) {
			null
		}
	}
}
