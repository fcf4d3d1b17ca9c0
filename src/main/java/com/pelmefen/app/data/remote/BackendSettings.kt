package com.pelmefen.app.data.remote

/**
 * Where the backend (auth, rest, realtime) and the generation API are. They point at this machine;
 * the system property pelmefen.backend moves both.
 */
object BackendSettings {
    val baseUrl: String = System.getProperty("pelmefen.backend") ?: "http://localhost:54321"
    val apiUrl: String = "$baseUrl/api/"
    const val ANON_KEY = "anon-key"
}
