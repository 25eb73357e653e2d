package com.dalteza.fusionapplication.data.model.response.subscription

import com.dalteza.fusionapplication.data.model.response.concierge.SubscriptionDetails

/** A subscription of the user, as the subscriptions call lists it. */
class SubscriptionDetailsResponse(
    @JvmField val subscriptionName: String?,
    val subscriptionStatus: String?,
    val subscriptionCost: String?,
    val startDate: String?,
    val renewalDate: String?,
    val cardId: String?,
) {
    fun mapToSubscriptionDetails() = SubscriptionDetails(
        subscriptionName = subscriptionName,
        subscriptionStatus = subscriptionStatus,
        subscriptionCost = subscriptionCost,
        startDate = startDate,
        renewalDate = renewalDate,
        cardId = cardId,
    )
}
