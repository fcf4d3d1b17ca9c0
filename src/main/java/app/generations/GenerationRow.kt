package app.generations

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A `generations` row as a Realtime update carries it. */
@Serializable
data class GenerationRow(
    val id: String,
    val status: String = "pending",
    @SerialName("output_url") val result_url: String? = null,
)
