/*
 * Subscription calls that report through a callback, on a HostApi built per instance. The list is
 * fetched with a request object. The single-subscription calls send a whole SubscriptionDetails,
 * and all but cancel decode an updated one.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.request.SubscriptionRequest
import com.dalteza.fusionapplication.data.model.response.subscription.SubscriptionDetailsResponse
import com.dalteza.fusionapplication.data.model.response.concierge.SubscriptionDetails
import com.dalteza.fusionapplication.feature.subscription.history.SubscriptionHistoryItem

class SubscriptionRepository {

    enum class SubscriptionStatus { ALL, ACTIVE, PENDING, CANCELLED, APPROVED }

    private val api = HostApi()

    /**
     * The request object is sent as it is.
     */
    fun getSubscriptions(request: SubscriptionRequest, callback: ApiCallback2<ArrayList<SubscriptionDetailsResponse>>) =
        api.enqueue<ArrayList<SubscriptionDetailsResponse>>(Endpoint.SUBSCRIPTIONS, request, callback = callback)

    /**
     * The whole details object is sent, not just an id.
     */
    fun getSubscription(details: SubscriptionDetails, callback: ApiCallback2<SubscriptionDetails>) =
        api.enqueue<SubscriptionDetails>(Endpoint.SUBSCRIPTION, details, callback = callback)

    /**
     * Nests the details under subscription next to cardId, so the card change carries the full
     * record.
     */
    fun updateCard(details: SubscriptionDetails, cardId: String, callback: ApiCallback2<SubscriptionDetails>) =
        api.enqueue<SubscriptionDetails>(
            Endpoint.SUBSCRIPTION_CARD, mapOf("subscription" to details, "cardId" to cardId), callback = callback
        )

    /**
     * Cancel sends the same object and decodes only a string.
     */
    fun cancelSubscription(details: SubscriptionDetails, callback: ApiCallback2<String>) =
        api.enqueue<String>(Endpoint.SUBSCRIPTION_CANCEL, details, callback = callback)

    fun getSubscriptionHistory(callback: ApiCallback2<List<SubscriptionHistoryItem>>) =
        api.enqueue<List<SubscriptionHistoryItem>>(Endpoint.SUBSCRIPTION_HISTORY, callback = callback)
}
