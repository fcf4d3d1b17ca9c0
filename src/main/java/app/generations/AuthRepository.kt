package app.generations

import com.pelmefen.app.data.model.UserProfile
import com.pelmefen.app.data.remote.SupabaseClientProvider
import com.pelmefen.app.data.repository.UserProfileDto
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from

class AuthRepository {

    val client = SupabaseClientProvider.client

    /** The signed-in user's row of `profiles`; null when nobody is signed in. */
    suspend fun fetchProfile(): UserProfile? {
        client.auth.awaitInitialization()
        val user = client.auth.currentUserOrNull() ?: return null
        return client.from("profiles").select {
            filter { eq("id", user.id) }
        }.decodeSingleOrNull<UserProfileDto>()?.toUserProfile()
    }

    /** Signs out: the server's logout, then the stored session is dropped. */
    suspend fun clearSession() {
        client.auth.signOut()
    }
}
