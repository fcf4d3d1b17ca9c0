/*
 * Decodes a user profile record whose property names follow the serialized snake_case keys, with
 * absent keys taking the listed defaults, and converts it into the app's UserProfile.
 */
package com.pelmefen.app.data.repository

import com.pelmefen.app.data.model.UserProfile
import kotlinx.serialization.Serializable

@Serializable
data class UserProfileDto(
    val id: String,
    val email: String? = null,
    val credits: Int = 0,
    val tier: String = "free",
    val stripe_customer_id: String? = null,
    val subscription_status: String? = null,
) {
    /**
     * A null email becomes an empty string; every other field passes through unchanged.
     */
    fun toUserProfile() = UserProfile(
        id = id,
        email = email ?: "",
        credits = credits,
        tier = tier,
        stripeCustomerId = stripe_customer_id,
        subscriptionStatus = subscription_status,
    )
}
