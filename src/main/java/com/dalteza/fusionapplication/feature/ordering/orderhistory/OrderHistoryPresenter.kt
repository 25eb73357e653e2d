/*
 * Converts interactor results into calls on the attached view for the order history screen. It
 * registers itself as the interactor's listener when constructed, and the fragment sets and clears
 * the view. Each callback first hides loading, then shows the empty state, the mapped list, the
 * cancel result or an error. Every view call is null-safe, so results arriving with no view
 * attached are dropped.
 */
package com.dalteza.fusionapplication.feature.ordering.orderhistory

import app.ordering.toOrderHistoryItem
import app.orderhistory.OrderHistoryAdapterItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.dalteza.fusionapplication.data.model.response.ordering.ProductAddon

class OrderHistoryPresenter(
    private val interactor: OrderHistoryInteractor,
    private val currency: String,
    private val resourceWrapper: ResourceWrapper
) : BasePresenter(), OrderHistoryInteractor.Listener {
    /**
     * Null when the fragment's view is destroyed.
     */
    var view: View? = null

    init {
        interactor.setListener(this)
    }

    fun loadOrders(category: String?, isPullToRefresh: Boolean) {
        // A pull-to-refresh skips the overlay.
        if (!isPullToRefresh) view?.showLoading()
        interactor.getOrderHistory(category)
    }

    fun cancelOrder(orderId: String) {
        view?.showLoading()
        interactor.cancelOrder(orderId)
    }

    override fun onHistoryLoaded(data: ArrayList<OrderHistoryModel>) {
        view?.hideLoading()
        if (data.isEmpty()) {
            view?.presentEmptyState()
        } else {
            // Edits the models in place before mapping: size "Large" with no sizeLabel inserts an
            // addon whose value is "Large". A size of "STANDARD" (checked ignoring case), an empty
            // size, a null size or null addons adds nothing.
            val list = data.map { model ->
                model.orderItems?.map { item ->
                    val formatBases = item.size
                    // A non-standard size is shown as the first addon of the item
                    if (formatBases != null && formatBases.isNotEmpty() && !formatBases.equals("standard", true)) {
                        item.addons?.add(0, ProductAddon(
                            "Product_Size",
                            "Product_Size",
                            item.sizeLabel ?: formatBases,
                            null,
                            resourceWrapper.getString(R.string.ordering_size)
                        ))
                    }
                }

                // Each lambda captures its own model, so a tap opens that order's receipt or
                // cancel modal; a null orderId is passed through orEmpty.
                model.toOrderHistoryItem(
                    currency,
                    { view?.presentOrderReceipt(model) },
                    { view?.presentCancelModal(model.orderId.orEmpty()) }
                )
            }
            view?.presentOrderHistoryItems(list)
        }
    }

    /**
     * Hides loading before reporting, so the fragment's reload can show the overlay again.
     */
    override fun onOrderCancelled(data: String) {
        view?.hideLoading()
        view?.presentOrderCancelled(data)
    }

    /**
     * The message may be null and is forwarded to showError as is.
     */
    override fun onError(message: String?) {
        view?.hideLoading()
        view?.showError(message)
    }

    /**
     * Implemented by OrderHistoryFragment; every call is made on the main presenter path after
     * loading is hidden.
     */
    interface View : BasePresenter.BaseView {
        fun presentOrderHistoryItems(data: List<OrderHistoryAdapterItem>)
        fun presentEmptyState()
        fun presentOrderCancelled(data: String)
        fun presentCancelModal(orderId: String)
        fun presentOrderReceipt(orderHistoryModel: OrderHistoryModel)
    }
}
