/*
 * Also exposes the inherited getCards under the name fetchCards, passing the callback straight
 * through.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.feature.payment.CardModel

/** PaymentRepository over an injected HostApi. */
class HostApiRepository(hostApi: HostApi) : PaymentRepository(hostApi) {

    fun fetchCards(callback: ApiCallback2<List<CardModel>>) = getCards(callback)
}
