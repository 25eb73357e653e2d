package com.dalteza.fusionapplication.feature.ordering.receipt

import app.network.ErrorResponse
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.data.repository.CartRepository

/** The receipt of one past order: loads its vendor (with the current menu) to order again, or cancels the order. */
class ReceiptInteractor(private val order: OrderHistoryModel, private val repository: CartRepository) {
    interface ReceiptInteractorListener {
        fun onVendorLoaded(vendor: Vendor?)
        fun onOrderCancelled(orderId: String)
        fun onError(errorMessage: String?)
    }

    private var listener: ReceiptInteractorListener? = null

    fun setListener(listener: ReceiptInteractorListener) {
        this.listener = listener
    }

    fun getOrder(): OrderHistoryModel = order

    fun fetchVendor(vendorId: String) {
        repository.fetchVendor(vendorId, vendorCallback())
    }

    /** What the receipt's confirmed "cancel order" asks for: cancels the order and reports it. */
    fun cancelOrder(orderId: String) {
        repository.cancelOrder(orderId, object : ApiCallback2<String> {
            override fun onSuccess(data: String?) {
                listener?.onOrderCancelled(orderId)
            }

            override fun onError(error: ErrorResponse) {
                listener?.onError(error?.message)
            }
        })
    }

    private fun vendorCallback() = object : ApiCallback2<Vendor> {
        override fun onSuccess(data: Vendor?) {
            listener?.onVendorLoaded(data)
        }

        override fun onError(error: ErrorResponse) {
            listener?.onError(error?.message)
        }
    }
}
