package com.dalteza.fusionapplication.feature.payment

/** The feature a card payment is made for; the backend confirms payments per feature. */
enum class PaymentFeature(val key: String) {
    SPACE("space")
}
