package com.pelmefen.app.data.repository

import com.pelmefen.app.data.model.Generation
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

// DTO for JSON response (snake_case -> Generation camelCase)
@Serializable
data class GenerationDto(
    val id: String,
    val user_id: String = "",
    val prompt: String = "",
    val type: String = "image",
    val output_url: String? = null,
    val thumbnail_url: String? = null,
    val credits_used: Int = 1,
    val status: String = "pending",
    val created_at: String = "",
    val metadata: JsonObject? = null,
    val suggestions: List<String>? = null
) {
    /**
     * enhancedPrompt is the decoded text of metadata's "enhanced_prompt", so "\"a cat\"" becomes
     * a cat. It is null when metadata or the key is absent, or the value is JSON null.
     */
    fun toGeneration() = Generation(
        id = id,
        userId = user_id,
        prompt = prompt,
        type = type,
        outputUrl = output_url,
        thumbnailUrl = thumbnail_url,
        creditsUsed = credits_used,
        status = status,
        createdAt = created_at,
        enhancedPrompt = (metadata?.get("enhanced_prompt") as? JsonPrimitive)?.contentOrNull
    )
}
