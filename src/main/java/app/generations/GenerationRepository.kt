/*
 * Reads, watches, deletes and updates rows of the "generations" table through the shared Supabase
 * client, and asks the ZSkyApi to start new generations. fetchRecentGenerations loads a user's
 * newest rows and maps each DTO to a Generation. observeGeneration streams update events for one
 * row over a realtime channel. requestGeneration returns the id the API reports for the new
 * generation.
 */
package app.generations

import com.pelmefen.app.data.model.Generation
import com.pelmefen.app.data.remote.GenerateRequest
import com.pelmefen.app.data.remote.SupabaseClientProvider
import com.pelmefen.app.data.remote.ZSkyApi
import com.pelmefen.app.data.repository.GenerationDto
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.postgrest.query.filter.FilterOperator
import io.github.jan.supabase.realtime.PostgresAction
import io.github.jan.supabase.realtime.channel
import io.github.jan.supabase.realtime.decodeRecord
import io.github.jan.supabase.realtime.postgresChangeFlow
import io.github.jan.supabase.realtime.realtime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

class GenerationRepository(val api: ZSkyApi) {

    val client = SupabaseClientProvider.client

    suspend fun fetchRecentGenerations(userId: String, limit: Int): List<Generation> {
        val dtos = client.from("generations").select {
            filter { eq("user_id", userId) }
            // Sorting newest first before the limit means, for example, a limit of 20 returns at
            // most the 20 most recent rows of that user.
            order("created_at", Order.DESCENDING)
            limit(limit.toLong())
        }.decodeList<GenerationDto>()
        return dtos.map { it.toGeneration() }
    }

    fun observeGeneration(id: String): Flow<GenerationRow> {
        // Each observed id gets its own channel, named from the id.
        val channel = client.realtime.channel("generation-$id")
        // Only UPDATE events are emitted, so inserts and deletes of the row never reach the
        // collector.
        return channel.postgresChangeFlow<PostgresAction.Update>(schema = "public") {
            table = "generations"
            filter("id", FilterOperator.EQ, id)
        }.map { it.decodeRecord<GenerationRow>() }.onStart { channel.subscribe() }
    }

    suspend fun requestGeneration(userId: String, prompt: String, type: String): String? {
        val response = api.generate(GenerateRequest(userId, prompt, type))
        // Returns null when the response carries no generation id.
        return response.generation_id
    }

    suspend fun deleteGeneration(id: String) {
        client.from("generations").delete {
            filter { eq("id", id) }
        }
    }

    suspend fun markFavorite(id: String) {
        // Only ever sets the flag to true; nothing here clears it.
        client.from("generations").update({ set("is_favorite", true) }) {
            filter { eq("id", id) }
        }
    }
}
