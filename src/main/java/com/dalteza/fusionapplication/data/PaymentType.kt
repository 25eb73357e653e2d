package com.dalteza.fusionapplication.data

import com.google.gson.annotations.SerializedName

/** How an order is paid, as the ordering API names it. */
enum class PaymentType {
    @SerializedName("pay_on_arrival")
    PAY_ON_ARRIVAL,

    @SerializedName("pay_now")
    PAY_NOW,

    @SerializedName("invalid")
    INVALID_TYPE
}
