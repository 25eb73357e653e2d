/*
 * Manages loading bay bookings through suspend calls on a caller-supplied HostApi: listing bays,
 * listing requests, submitting a booking and cancelling a request. Each call returns the parsed
 * value directly and must run in a coroutine.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.response.loadingbay.BayRequest
import com.dalteza.fusionapplication.data.model.response.loadingbay.LoadingBayResponse

class LoadingBayRepository(private val api: HostApi) {

    /**
     * The response is parsed into this wrapper, and its requests list may be null.
     */
    class BayRequests(val requests: List<BayRequest>?)

    suspend fun fetchRequests() = api.request<BayRequests>(Endpoint.LOADING_BAY_REQUESTS)

    suspend fun cancelRequest(id: Any?) = api.request<BayRequest>(Endpoint.LOADING_BAY_CANCEL, id = id)

    /**
     * All ten values are sent by name. Only the two ids may be null; the others must be non-null
     * strings.
     */
    suspend fun submitBooking(
        loadingBayId: Any?, buildingId: Any?, floor: String, shop: String, date: String, company: String,
        vehicle: String, registration: String, time: String, comments: String
    ) = api.request<BayRequest>(
        Endpoint.LOADING_BAY_REQUEST,
        mapOf(
            "loadingBayId" to loadingBayId, "buildingId" to buildingId, "floor" to floor, "shop" to shop,
            "date" to date, "company" to company, "vehicle" to vehicle, "registration" to registration,
            "time" to time, "comments" to comments
        )
    )

    suspend fun fetchLoadingBays() = api.request<List<LoadingBayResponse>?>(Endpoint.LOADING_BAYS)
}
