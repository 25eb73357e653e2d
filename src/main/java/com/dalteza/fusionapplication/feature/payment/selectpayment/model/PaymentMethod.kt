package com.dalteza.fusionapplication.feature.payment.selectpayment.model

/** How the user pays: a saved card, later (invoice), or on arrival; the payment sheet takes it in its arguments. */
sealed class PaymentMethod : java.io.Serializable {
    /** The id of the row that offers this method: the card id, or the payment type's name. */
    abstract val id: String

    data class CardMethod(override val id: String, val lastFour: String?, val cardType: String?) : PaymentMethod() {
        val brand: String? get() = cardType
        val digits: String? get() = lastFour
    }
    object PayLaterMethod : PaymentMethod() { override val id get() = PaymentType.LATER.name }
    object PayOnArrivalMethod : PaymentMethod() { override val id get() = PaymentType.ON_ARRIVAL.name }
}

/** The ways of paying a feature can offer. */
enum class PaymentType { CARD, LATER, ON_ARRIVAL }
