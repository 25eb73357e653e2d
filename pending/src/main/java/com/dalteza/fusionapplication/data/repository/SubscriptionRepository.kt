package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.request.SubscriptionRequest
import com.dalteza.fusionapplication.data.model.response.subscription.SubscriptionDetailsResponse

class SubscriptionRepository {

    enum class SubscriptionStatus { ALL, ACTIVE, CANCELLED }

    private val api = HostApi()

    fun getSubscriptions(request: SubscriptionRequest, callback: ApiCallback2<ArrayList<SubscriptionDetailsResponse>>) =
        api.enqueue<ArrayList<SubscriptionDetailsResponse>>(Endpoint.SUBSCRIPTIONS, request, callback = callback)
}
