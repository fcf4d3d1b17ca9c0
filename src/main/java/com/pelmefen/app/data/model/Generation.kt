package com.pelmefen.app.data.model

/** One generated image or video; type is "image" or "video". */
data class Generation(
    val id: String,
    val userId: String,
    val prompt: String,
    val type: String,
    val outputUrl: String?,
    val thumbnailUrl: String?,
    val creditsUsed: Int,
    val status: String,
    val createdAt: String,
    val enhancedPrompt: String?,
)
