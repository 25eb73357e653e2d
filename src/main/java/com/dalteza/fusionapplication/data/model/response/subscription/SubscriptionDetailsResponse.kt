/*
 * A subscription as the server lists it, converted into the SubscriptionDetails that the details
 * screen uses. @JvmField makes subscriptionName a public Java field, and the rest keep getters.
 */
package com.dalteza.fusionapplication.data.model.response.subscription

import com.dalteza.fusionapplication.data.model.response.concierge.SubscriptionDetails
import com.dalteza.fusionapplication.data.repository.SubscriptionRepository

/** A subscription of the user, as the subscriptions call lists it. */
class SubscriptionDetailsResponse(
    @JvmField val subscriptionName: String?,
    val subscriptionStatus: SubscriptionRepository.SubscriptionStatus?,
    val subscriptionCost: Float,
    val startDate: String?,
    val renewalDate: String?,
    val cardId: String?,
) {
    /**
     * Builds an empty SubscriptionDetails and copies all six values in, so null strings and status
     * stay null and the Float cost becomes a primitive float.
     */
    fun mapToSubscriptionDetails() = SubscriptionDetails().also {
        it.subscriptionName = subscriptionName
        it.subscriptionStatus = subscriptionStatus
        it.subscriptionCost = subscriptionCost
        it.startDate = startDate
        it.renewalDate = renewalDate
        it.cardId = cardId
    }
}
