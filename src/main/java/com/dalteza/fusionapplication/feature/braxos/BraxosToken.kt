package com.dalteza.fusionapplication.feature.braxos

import com.google.gson.annotations.SerializedName

/** The user's Braxos access token, kept on the device (as JSON) between sessions. */
data class BraxosToken(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("expires_at") val expiresAt: Long
)
