package com.dalteza.fusionapplication.data.model.request

import com.dalteza.fusionapplication.data.repository.SubscriptionRepository

/** Asks for the user's subscriptions, a page at a time, by status, optionally for one service. */
data class SubscriptionRequest(
    val page: Int,
    val status: SubscriptionRepository.SubscriptionStatus,
    val serviceId: String?,
)
