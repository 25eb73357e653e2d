package com.dalteza.fusionapplication.data.model.response.sharedspace

data class BookSpaceResponse(
    val bookingId: String?,
    val paymentState: String?,
)
