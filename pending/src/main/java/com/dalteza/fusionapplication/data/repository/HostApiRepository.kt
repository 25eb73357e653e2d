package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.dalteza.fusionapplication.feature.payment.PaymentFeature

class HostApiRepository(private val hostApi: HostApi) : PaymentRepository {

    override fun getCards(callback: ApiCallback2<List<CardModel>>) {
        hostApi.enqueue<List<CardModel>>(Endpoint.CARDS, callback = callback)
    }

    override suspend fun getCards() = hostApi.request<List<CardModel>>(Endpoint.CARDS)

    override suspend fun deleteCard(cardId: String) = hostApi.request<List<CardModel>>(Endpoint.CARD_DELETE, id = cardId)

    override suspend fun confirmPayment(feature: PaymentFeature, id: String) =
        hostApi.request<Any?>(Endpoint.PAYMENT_CONFIRM, mapOf("feature" to feature, "id" to id))
}
