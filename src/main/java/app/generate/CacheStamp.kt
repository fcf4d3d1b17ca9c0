package app.generate

/** When an image's accent colour was cached. */
data class CacheStamp(val timestamp: Long)
