/*
 * Forwards the cart repository's order-history and cancel results to one optional listener, which
 * is read when each response arrives. Nulls are replaced before reaching the listener. Both
 * operations report failures through the same onError.
 */
package com.dalteza.fusionapplication.feature.ordering.orderhistory

import app.network.ErrorResponse
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.dalteza.fusionapplication.data.repository.CartRepository

/** The user's food orders: loads them (of one category) and cancels one. */
class OrderHistoryInteractor(private val repository: CartRepository) {
    interface Listener {
        fun onHistoryLoaded(data: ArrayList<OrderHistoryModel>)
        fun onOrderCancelled(data: String)
        fun onError(message: String?)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * The category, null included, goes to the repository unchanged.
     */
    fun getOrderHistory(category: String?) {
        repository.getOrderHistory(category, object : ApiCallback2<ArrayList<OrderHistoryModel>> {
            override fun onSuccess(data: ArrayList<OrderHistoryModel>?) {
                // A null list becomes an empty one, so onHistoryLoaded never receives null.
                listener?.onHistoryLoaded(data ?: arrayListOf())
            }

            override fun onError(error: ErrorResponse) {
                listener?.onError(error?.message)
            }
        })
    }

    fun cancelOrder(orderId: String) {
        repository.cancelOrder(orderId, object : ApiCallback2<String> {
            override fun onSuccess(data: String?) {
                // Passes the repository's reply text, not the requested id, and uses an empty
                // string when that reply is null.
                listener?.onOrderCancelled(data.orEmpty())
            }

            override fun onError(error: ErrorResponse) {
                listener?.onError(error?.message)
            }
        })
    }
}
