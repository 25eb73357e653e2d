/*
 * Requests ad hoc order costs with one HostApi enqueue on the order-cost endpoint. fetchSpaceCost
 * and getOrderCost forward to fetchCost unchanged, so all three send the request object and report
 * an AdHocOrderCostItem to the callback.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem

/** Costs of ad hoc orders: event sessions, shared spaces and concierge services. */
class AdHocOrderRepository {

    /**
     * Each repository instance builds its own HostApi.
     */
    private val api = HostApi()

    fun fetchCost(request: Any, callback: ApiCallback2<AdHocOrderCostItem>) =
        api.enqueue<AdHocOrderCostItem>(Endpoint.ORDER_COST, request, callback = callback)

    fun fetchSpaceCost(request: Any, callback: ApiCallback2<AdHocOrderCostItem>) = fetchCost(request, callback)

    fun getOrderCost(request: Any, callback: ApiCallback2<AdHocOrderCostItem>) = fetchCost(request, callback)
}
