package com.dalteza.fusionapplication.feature.payment.selectpayment.model

/** How the user pays: a saved card, later (invoice), or on arrival. */
sealed class PaymentMethod {
    data class CardMethod(val id: String, val lastFour: String?, val cardType: String?) : PaymentMethod()
    object PayLaterMethod : PaymentMethod()
    object PayOnArrivalMethod : PaymentMethod()
}

/** The ways of paying a feature can offer. */
enum class PaymentType { CARD, LATER, ON_ARRIVAL }
