/*
 * Shows the confirmation after an order is placed and lets the user cancel that order. onCreate
 * records an analytics event, starts observing the view model, reads the order number and the
 * origin flag, empties the cart, and fills the model that the base confirmation screen renders. A
 * cancel goes through a modal dialog, a network check and the view model. The resulting Resource
 * states then drive loading, errors and back navigation. create writes the argument keys that
 * onCreate reads.
 */
package com.dalteza.fusionapplication.feature.ordering.orderconfirmation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.ordering.CartManager
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.ConfirmationFragment
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.utility.UiHelper
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import app.network.Resource

class OrderConfirmationFragment : ConfirmationFragment() {

    private val viewModel by viewModels<OrderConfirmationViewModel> { OrderConfirmationViewModelFactory() }

    private lateinit var orderNumber: String
    private var isFromOrderHistory = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsTracker.trackEvent(activity, ScreenName.F_B_ORDER_PLACED.key, EventCategory.FOOD_AND_BEV.key, null)
        // The fragment itself is the lifecycle owner, so state updates arrive only while it is at
        // least started.
        viewModel.state.observe(this) { state -> handleState(state) }
        // A missing number becomes an empty string; requireArguments throws if no bundle was set,
        // so instances are expected to come from create.
        orderNumber = requireArguments().getString("OrderNumber", "")
        isFromOrderHistory = requireArguments().getBoolean("OrderHistory")
        // The cart is emptied as soon as this screen is created, whatever happens to the order
        // afterwards.
        CartManager.clear()

        // The order number is formatted into the prompt text.
        model = ConfirmationScreenModel(
                imageRes = R.drawable.ic_food_n_bev_success,
                toolbarTitle = getStringFromResourceWrapper(R.string.order_summery),
                title = getStringFromResourceWrapper(R.string.your_order_has_been_received),
                prompt = getStringFromResourceWrapper(R.string.ordering_processing_order, orderNumber),
                subtitle = getStringFromResourceWrapper(R.string.order_successfully_received),
                subtitleColor = R.color.order_pending,
                ctaText = getStringFromResourceWrapper(R.string.ordering_view_order_details),
                dismissText = getStringFromResourceWrapper(R.string.cancel_order)
                )
    }

    override fun onBackPress() {
        // How back navigation behaves depends on the origin flag passed to create.
        handleBackPress(isFromOrderHistory)
    }

    private fun handleState(state: Resource<String>) {
        when (state) {
            is Resource.Success -> {
                hideLoading()
                // After a successful cancel, this leaves with true whatever the screen's origin
                // was.
                handleBackPress(true)
            }
            is Resource.Error -> {
                hideLoading()
                // The message passed on is null when there is no throwable or it has no message.
                showError(state.throwable?.message)
            }
            is Resource.Loading -> showLoading()
        }
    }

    override fun onDismissPress() {
        CbreModalDialog.createWithMode(CbreModalDialog.DisplayMode.CANCEL_ORDER)
            .also {
                it.setListener(object : CbreModalDialog.ModalDialogListener {
                    override fun onConfirm() {
                        // The cancel request is made only from the network-check callback.
                        UiHelper.checkNetwork(activity) {
                            viewModel.cancelOrder(orderNumber)
                        }
                    }

                    // The secondary button leaves the screen in the same way as a successful
                    // cancel.
                    override fun onSecondary() {
                        handleBackPress(true)
                    }
                })
            }
            .show(parentFragmentManager, null)
    }

    companion object {
        fun create(orderNumber: String, orderHistory: Boolean): OrderConfirmationFragment {
            return OrderConfirmationFragment().apply {
                arguments = bundleOf(
                    "OrderNumber" to orderNumber,
                    "OrderHistory" to orderHistory
                )
            }
        }
    }
}
