/*
 * Shows a signed-in user's past orders for one category and lets them reopen a receipt or cancel
 * an order, with all loading and cancelling done by OrderHistoryPresenter. The presenter is built
 * once in onCreate, and the fragment attaches itself as the presenter's view while its view exists
 * and detaches in onDestroyView. Every load is passed to AppUtils.checkNetwork as a callback
 * instead of being called directly. The presenter reports back through the present* and loading
 * methods, which switch between the list and the empty state. A confirmed cancel or a receipt
 * dialog callback triggers a full reload.
 */
package com.dalteza.fusionapplication.feature.ordering.orderhistory

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.os.bundleOf
import app.orderhistory.OrderHistoryAdapterItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.dalteza.fusionapplication.data.repository.CartRepository
import app.ui.binding.FragmentOrderHistoryBinding
import com.dalteza.fusionapplication.feature.ordering.receipt.OrderReceiptDialogFragment
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import app.format.setAdapterItems
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class OrderHistoryFragment : CbreFragment(R.layout.fragment_order_history), OrderHistoryPresenter.View {
    /**
     * The delegate ties the binding to the view lifecycle, so it is only usable between
     * onViewCreated and onDestroyView.
     */
    private val binding by viewBinding(FragmentOrderHistoryBinding::bind)
    private lateinit var presenter: OrderHistoryPresenter
    /**
     * Read from the arguments and passed to the presenter unchanged on every load; null is
     * allowed.
     */
    private var category: String? = null

    companion object {
        /**
         * Stores the category under the same "Category" key that onCreate reads back.
         */
        fun newInstance(category: String?): OrderHistoryFragment {
            return OrderHistoryFragment().apply {
                arguments = bundleOf("Category" to category)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate, so one presenter serves the fragment across view recreations; its
        // init registers it with the interactor.
        presenter = OrderHistoryPresenter(
            OrderHistoryInteractor(CartRepository()),
            cbreConfig.buildingData.currencySymbol,
            resourceWrapper
        )
        category = arguments?.getString("Category")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, the presenter's null-safe view calls do nothing, so late results never touch
        // a destroyed binding.
        presenter.view = null
    }

    override fun onResume() {
        super.onResume()
        // Also attached here, so the presenter has a view whenever the fragment is resumed.
        presenter.view = this
        AnalyticsTracker.logScreenView(activity, ScreenName.F_B_MENU_VENDOR_LIST.key, EventCategory.FOOD_AND_BEV.key, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.view = this
        // The first load passes false, so the presenter shows the progress overlay.
        getOrderHistory()
        binding.refreshLayout.setOnRefreshListener {
            // Passing true makes the presenter skip showLoading, because the refresh spinner
            // already shows progress; hideLoading stops it.
            getOrderHistory(true)
        }
    }

    override fun presentOrderHistoryItems(data: List<OrderHistoryAdapterItem>) {
        with(binding) {
            // The decoration is added only while the list has no adapter, so reloads after one is
            // attached do not stack extra spacing.
            if (orderHistoryRecyclerView.adapter == null) {
                orderHistoryRecyclerView.addItemDecoration(SpacingItemDecoration())
            }
            orderHistoryRecyclerView.setAdapterItems(data)
            emptyStateView.isVisible = false
            orderHistoryRecyclerView.isVisible = true
            refreshLayout.isRefreshing = false
        }
    }

    /**
     * Mirrors presentOrderHistoryItems: shows the empty view, hides the list and stops the refresh
     * spinner.
     */
    override fun presentEmptyState() = with(binding) {
        emptyStateView.isVisible = true
        orderHistoryRecyclerView.isVisible = false
        refreshLayout.isRefreshing = false
    }

    /**
     * The returned data is ignored, and the list is reloaded with the progress overlay.
     */
    override fun presentOrderCancelled(data: String) {
        getOrderHistory()
    }

    override fun presentCancelModal(orderId: String) {
        val dialog = CbreModalDialog.createWithMode(CbreModalDialog.DisplayMode.CANCEL_ORDER)
        dialog.setListener(object : CbreModalDialog.ModalListener {
            override fun onConfirm() {
                // The cancel request goes through the network check; the presenter shows loading
                // and, on success, calls presentOrderCancelled, which reloads.
                AppUtils.checkNetwork(activity) { presenter.cancelOrder(orderId) }
            }
        })
        dialog.show(parentFragmentManager, null)
    }

    override fun presentOrderReceipt(orderHistoryModel: OrderHistoryModel) {
        val fragment = OrderReceiptDialogFragment.newInstance(orderHistoryModel)
        // Reloads when the receipt dialog's listener fires.
        fragment.setListener { getOrderHistory() }
        fragment.show(parentFragmentManager, "order_receipt")
    }

    override fun showLoading() {
        binding.orderHistoryProgressBar.progressContainer.isVisible = true
    }

    override fun hideLoading() {
        // Also stops the refresh spinner, because the presenter calls hideLoading on every result
        // and error.
        binding.orderHistoryProgressBar.progressContainer.isGone = true
        binding.refreshLayout.isRefreshing = false
    }

    private fun getOrderHistory(isPullToRefresh: Boolean = false) {
        AppUtils.checkNetwork(activity) { presenter.loadOrders(category, isPullToRefresh) }
    }
}
