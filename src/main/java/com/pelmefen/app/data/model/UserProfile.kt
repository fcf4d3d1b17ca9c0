package com.pelmefen.app.data.model

/** The signed-in user's row of `profiles`. */
data class UserProfile(
    val id: String,
    val email: String,
    val credits: Int,
    val tier: String,
    val stripeCustomerId: String?,
    val subscriptionStatus: String?,
)
