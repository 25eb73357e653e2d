/*
 * Sends a registration cost request and reports to the single callback set with setCallback. It
 * calls onCostFetched with the priced item, or onError with no detail. onError covers both a
 * server error and a successful answer without a body.
 */
package com.dalteza.fusionapplication.feature.events.registration

import app.network.ErrorResponse
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem

/** Prices an event registration (its session and the answers that cost extra). */
class EventRegistrationInteractor(private val repository: AdHocOrderRepository) {
    interface Callback {
        fun onCostFetched(adHocOrderCostItem: AdHocOrderCostItem)
        fun onError()
    }

    /**
     * Replaced on each setCallback; while it is null, results are dropped.
     */
    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun fetchCost(request: AdHocOrderCostRequest) {
        repository.fetchCost(request, object : ApiCallback2<AdHocOrderCostItem> {
            override fun onSuccess(data: AdHocOrderCostItem?) {
                // A null body is treated like an error, so onCostFetched never receives null.
                if (data != null) callback?.onCostFetched(data) else callback?.onError()
            }

            override fun onError(error: ErrorResponse) {
                callback?.onError()
            }
        })
    }
}
