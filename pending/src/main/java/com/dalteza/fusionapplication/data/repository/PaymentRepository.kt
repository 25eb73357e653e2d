package com.dalteza.fusionapplication.data.repository

import app.network.ErrorResponse
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.dalteza.fusionapplication.feature.payment.PaymentFeature

/** The user's saved cards and payments; HostApiRepository does the calls. */
interface PaymentRepository {

    fun getCards(callback: ApiCallback2<List<CardModel>>)

    suspend fun getCards(): HostApi.Result<List<CardModel>, ErrorResponse>

    /** Answers the cards that are left. */
    suspend fun deleteCard(cardId: String): HostApi.Result<List<CardModel>, ErrorResponse>

    suspend fun confirmPayment(feature: PaymentFeature, id: String): HostApi.Result<Any?, ErrorResponse>
}
