/*
 * Declares the Retrofit interface for the generation service and the JSON bodies it sends and
 * receives. The two suspend methods each make one HTTP call relative to the base URL. The
 * companion's create() builds the client with a kotlinx.serialization converter.
 */
package com.pelmefen.app.data.remote

import com.pelmefen.app.data.repository.GenerationDto
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The remote generation API. */
interface ZSkyApi {
    /**
     * The path has no leading slash, so it resolves against the base URL. Retrofit requires that
     * base URL to end in "/".
     */
    @POST("generate")
    suspend fun generate(@Body request: GenerateRequest): GenerateResponse

    /**
     * Retrofit substitutes id into the path, URL-encoding it.
     */
    @GET("generations/{id}")
    suspend fun getGeneration(@Path("id") id: String): GenerationDto

    companion object {
        /**
         * ignoreUnknownKeys lets responses carry fields that the DTOs lack without failing to
         * decode.
         */
        fun create(baseUrl: String = BackendSettings.apiUrl): ZSkyApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(ZSkyApi::class.java)
    }
}

/** type is "image" or "video". */
@Serializable
data class GenerateRequest(val user_id: String, val prompt: String, val type: String)

/**
 * A body without generation_id decodes to null rather than throwing.
 */
@Serializable
data class GenerateResponse(val generation_id: String? = null)
