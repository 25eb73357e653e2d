package com.dalteza.fusionapplication.data.model.response.qrscan

import com.dalteza.fusionapplication.feature.concierge.complete.ConciergeCompleteViewModel

/** The answer to a concierge loan request: the QR code to show, a banner image and a message. */
data class SetServiceResponse(
    val qrCode: String?,
    val imageUrl: String?,
    val message: String?,
) {
    fun mapToConciergeCompleteViewModel(bannerBoardText: String?) =
        ConciergeCompleteViewModel(qrCode, imageUrl, message, bannerBoardText)
}
