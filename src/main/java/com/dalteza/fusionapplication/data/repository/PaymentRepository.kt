package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.dalteza.fusionapplication.feature.payment.PaymentFeature

/** The user's saved cards and payments. */
open class PaymentRepository(private val api: HostApi = HostApi()) {

    fun getCards(callback: ApiCallback2<List<CardModel>>) =
        api.enqueue<List<CardModel>>(Endpoint.CARDS, callback = callback)

    suspend fun getCards() = api.request<List<CardModel>>(Endpoint.CARDS)

    /** card: what the card entry knows of the card (brand, last four, expiry), saved with it. */
    fun addCard(paymentMethodId: String, makeDefault: Boolean, card: Map<String, Any?>, callback: ApiCallback2<CardModel>) = api.enqueue<CardModel>(
        Endpoint.CARD_ADD, mapOf("paymentMethodId" to paymentMethodId, "makeDefault" to makeDefault) + card, callback = callback
    )

    /** The Stripe publishable key that the card entry creates its payment method with. */
    fun getPublishableKey(callback: ApiCallback2<String>) = api.enqueue<String>(Endpoint.PAYMENT_KEY, callback = callback)

    /** Answers the cards that are left. */
    suspend fun deleteCard(cardId: String) = api.request<List<CardModel>>(Endpoint.CARD_DELETE, id = cardId)

    suspend fun confirmPayment(feature: PaymentFeature, id: String) =
        api.request<Any?>(Endpoint.PAYMENT_CONFIRM, mapOf("feature" to feature, "id" to id))
}
