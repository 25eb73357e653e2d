package com.dalteza.fusionapplication.feature.concierge.complete

import java.io.Serializable

/** What the request-complete screen shows: the request's QR code, the banner and two texts. */
data class ConciergeCompleteViewModel(
    val qrCode: String?,
    val imageUrl: String?,
    val messageText: String?,
    val secondText: String?
) : Serializable
