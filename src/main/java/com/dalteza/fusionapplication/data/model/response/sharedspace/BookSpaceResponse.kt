package com.dalteza.fusionapplication.data.model.response.sharedspace

data class BookSpaceResponse(
    val bookingId: String,
    val paymentState: PaymentState?,
) {
    /** The booking's card payment, when the customer still has to confirm it with the provider. */
    data class PaymentState(
        val provider: String?,
        val clientSecret: String?,
        val publishableKey: String?,
        val stripeAccountId: String?,
    )
}
