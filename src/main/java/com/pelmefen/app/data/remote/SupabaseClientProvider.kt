package com.pelmefen.app.data.remote

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.realtime.Realtime

/** The one backend client of the app: Auth session, PostgREST tables and Realtime changes. */
object SupabaseClientProvider {
    val client: SupabaseClient by lazy {
        createSupabaseClient(BackendSettings.baseUrl, BackendSettings.ANON_KEY) {
            install(Auth)
            install(Postgrest)
            install(Realtime)
        }
    }
}
