/*
 * Payment states; Gson reads "paid" and "pending" into the PAYMENT_-prefixed constants.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

import com.google.gson.annotations.SerializedName

enum class PaymentStatus {
    @SerializedName("paid")
    PAYMENT_PAID,

    @SerializedName("pending")
    PAYMENT_PENDING
}
