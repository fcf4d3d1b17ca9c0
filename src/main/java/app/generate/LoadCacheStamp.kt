/*
 * Publishes a timestamp for an image cache key into the state's cacheStamp, taking it from the
 * in-memory ImageCache entry when one exists and otherwise from fetchImageColor on the IO
 * dispatcher.
 */
package app.generate

import app.image.ImageCache
import app.image.fetchImageColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun loadCacheStamp(viewModel: GenerateViewModel, cacheKey: String) {
    val cached = ImageCache.entries[cacheKey]
    val stamp = if (cached != null) {
        CacheStamp(cached.timestamp)
    } else {
        // Not cached yet; load it on the IO dispatcher.
        withContext(Dispatchers.IO) { fetchImageColor(viewModel.appContext, cacheKey) }
    }
    viewModel.stateFlow.update { it.copy(cacheStamp = stamp.timestamp) }
}
