package data

import com.google.gson.annotations.SerializedName

/** The user's building-access QR code and what the screen offers around it. */
data class QrDisplayData(
    @SerializedName("qr_payload") val qrPayload: String = "",
    @SerializedName("heading") val heading: String? = null,
    @SerializedName("subheading") val subheading: String? = null,
    @SerializedName("can_refresh") val canRefresh: Boolean = false,
    @SerializedName("can_contact") val canContact: Boolean = false,
    @SerializedName("registration_id") val registrationId: String? = null
)
