/*
 * Shows a checkout list for a booking and takes the user through payment with Stripe. The fragment
 * reads a CheckoutInfo and an AdHocOrderCostItem from its arguments, then asks the view model to
 * load the list. The view model's LiveData streams come back through handleState, handleCheckout,
 * handlePayment and a navigation stream. Booking goes through bookSpace. A NoPaymentMethod error
 * opens a payment-method sheet, and the user's choice goes back to selectPayment. A NextAction
 * builds a Stripe client and starts the next payment step. The activity result is then mapped to a
 * PaymentResult that either completes the payment or shows an error.
 */
package com.dalteza.fusionapplication.feature.payment.checkout

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.CbreModalDialog.DisplayMode
import com.dalteza.fusionapplication.common.CbreModalDialog.ModalListener
import com.dalteza.fusionapplication.common.ConfirmationFragment
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import app.ui.binding.FragmentCheckoutBinding
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.payment.checkout.model.NoPaymentMethod
import com.dalteza.fusionapplication.feature.payment.selectpayment.SelectPaymentMethodBottomSheet
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import com.dalteza.fusionapplication.utility.AppUtils
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import extensions.StripeAction.PaymentAction
import extensions.StripeResult.PaymentResult
import extensions.StripeResultHandler
import app.format.setAdapterItems
import app.network.Resource
import timber.log.Timber

@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class CheckoutFragment : Hilt_CheckoutFragment(R.layout.fragment_checkout) {

    private val binding: FragmentCheckoutBinding by viewBinding(FragmentCheckoutBinding::bind)
    /**
     * info and costItem are only assigned in onViewCreated, so any handler that reads them before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var info: CheckoutInfo
    private lateinit var costItem: AdHocOrderCostItem
    val viewModel: CheckoutViewModel by viewModels()
    private lateinit var stripe: Stripe

    // The submit button is only shown when the whole list fits on screen
    private val buttonRunnable = Runnable {
        // The runnable runs from a posted message, so the fragment may already be detached when it
        // runs; in that case a null context stops it.
        context ?: return@Runnable
        val layoutManager = binding.list.layoutManager as LinearLayoutManager
        val atTop = layoutManager.findFirstVisibleItemPosition() == 0
        // For example, with 5 items, position 0 first visible and position 4 fully visible gives
        // atBoth true and the button is shown.
        val atBottom = layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
        val atBoth = atTop && atBottom
        binding.submitBookingBtn.visibility = if (atBoth) View.VISIBLE else View.GONE
        if (atBoth) {
            // The removal is posted to the list, so it runs on a later message and not inside this
            // visibility check.
            binding.list.post {
                viewModel.removePlaceOrderItem()
            }
        }
    }

    private fun handleCheckout(result: Resource<ConfirmationScreenModel>) {
        when (result) {
            is Resource.Success -> {
                hideLoading()
                // A success for any CheckoutInfo type other than SpacesCheckoutInfo only hides the
                // loading state.
                when (info) {
                    is CheckoutInfo.SpacesCheckoutInfo ->
                        ConfirmationFragment.newInstance(result.data).display(requireActivity())
                }
            }
            is Resource.Error -> {
                hideLoading()
                when (val throwable = result.throwable) {
                    is NoPaymentMethod -> selectPaymentMethod()
                    else -> {
                        Timber.e(throwable)
                        val message: String? = throwable?.localizedMessage
                        // Errors with a null or blank message are only logged, and the user sees
                        // no dialog.
                        if (!message.isNullOrBlank()) {
                            CbreModalDialog.createWithDetails(
                                title = getStringFromResourceWrapper(R.string.common_something_went_wrong),
                                subtitle = SpannableString(message),
                                image = ContextCompat.getDrawable(requireContext(), R.drawable.ic_event_cancel_cross),
                                ctaText = getStringFromResourceWrapper(R.string.common_close),
                            ).show(parentFragmentManager, null)
                        }
                    }
                }
            }
            is Resource.Loading -> showLoading()
        }
    }

    private fun handlePayment(action: PaymentAction?) {
        when (action) {
            is PaymentAction.NextAction -> {
                // The global configuration and the new Stripe client use the same publishable key,
                // both taken from the action.
                PaymentConfiguration.init(requireContext().applicationContext, action.publishableKey)
                stripe = Stripe(
                    context = requireContext().applicationContext,
                    publishableKey = action.publishableKey,
                    stripeAccountId = action.stripeAccountId,
                )
                // The fragment is passed as host, so Stripe delivers its result through this
                // fragment's onActivityResult.
                stripe.handleNextActionForPayment(this, action.clientSecret)
            }
            // A null action matches no branch and does nothing.
            PaymentAction.UpdateRequired -> {
                CbreModalDialog.createWithMode(DisplayMode.UPDATE_REQUIRED, object : ModalListener {
                    override fun onConfirm() {
                        AppUtils.openPlayStore(requireContext())
                    }

                }).show(parentFragmentManager, null)
            }
        }
    }

    private fun handleState(result: Resource<List<ListItem<*>>>) {
        when (result) {
            is Resource.Error -> {
                hideLoading()
                Timber.e(result.throwable)
            }
            is Resource.Loading -> showLoading()
            is Resource.Success -> {
                hideLoading()
                binding.list.setAdapterItems(result.data)
                // Any pending check is removed before posting again, so each new list gets one
                // visibility check after it is laid out.
                binding.list.removeCallbacks(buttonRunnable)
                binding.list.post(buttonRunnable)
            }
        }
    }

    private fun onPaymentResult(result: PaymentResult) {
        // Canceled is handled the same way as Succeeded: both call completePayment. Only Failed
        // shows the order-error dialog.
        when (result) {
            is PaymentResult.Succeeded,
            is PaymentResult.Canceled,
            -> viewModel.completePayment(info)
            is PaymentResult.Failed -> CbreModalDialog.createWithMode(
                displayMode = DisplayMode.ORDER_ERROR
            ).show(parentFragmentManager, null)
        }
    }

    private fun selectPaymentMethod() {
        // The sheet lists info.paymentMethods, and its listener sends the chosen method straight
        // to onPaymentMethodSelected.
        SelectPaymentMethodBottomSheet.newInstance(info.paymentMethods).apply {
            setListener { paymentMethod ->
                onPaymentMethodSelected(paymentMethod)
            }
        }.show(parentFragmentManager, null)
    }

    private fun onPaymentMethodSelected(paymentMethod: PaymentMethod) {
        // The same info and costItem used for booking are passed along, so the view model can
        // retry with the chosen method.
        viewModel.selectPayment(info, paymentMethod, costItem)
    }

    /**
     * stripe is assigned only by a NextAction in handlePayment. A result arriving before that
     * is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!::stripe.isInitialized) return
        StripeResultHandler.handle(stripe, requestCode, data) {
            onPaymentResult(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered once in onCreate with the fragment as owner, so they stay
        // attached when the view is recreated. Any value on the navigation stream leads to
        // onBackPressed.
        viewModel.itemsState.observe(this) { handleState(it) }
        viewModel.confirmation.observe(this) { handleCheckout(it) }
        viewModel.navigation.observe(this) { onBackPressed() }
        viewModel.result.observe(this) { handlePayment(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val infoArgs = requireArguments()
        // A missing key throws IllegalArgumentException and a value of the wrong type throws
        // IllegalStateException, so the fragment must be built through newInstance.
        if (!infoArgs.containsKey(INFO_ITEM)) {
            throw IllegalArgumentException("Bundle has no key $INFO_ITEM")
        }
        info = infoArgs.get(INFO_ITEM) as? CheckoutInfo
            ?: throw IllegalStateException("Wrong type found in Bundle for key $INFO_ITEM")
        val costArgs = requireArguments()
        if (!costArgs.containsKey(COST_ITEM)) {
            throw IllegalArgumentException("Bundle has no key $COST_ITEM")
        }
        costItem = costArgs.get(COST_ITEM) as? AdHocOrderCostItem
            ?: throw IllegalStateException("Wrong type found in Bundle for key $COST_ITEM")
        binding.toolbar.title = info.title
        binding.submitBookingBtn.text = getStringFromResourceWrapper(R.string.book_now)
        binding.submitBookingBtn.setOnClickListener { onBookClicked() }
        // This starts the list load, whose states arrive in handleState.
        viewModel.loadCheckout(info, costItem)
    }

    private fun onBookClicked() {
        // The booking outcome arrives through the confirmation stream in handleCheckout.
        viewModel.bookSpace(info, costItem)
    }

    companion object {
        /**
         * The two objects are stored under the same keys that onViewCreated checks. bundleOf
         * throws IllegalArgumentException if a value is of a type a Bundle cannot hold.
         */
        @JvmStatic
        fun newInstance(info: CheckoutInfo, costItem: AdHocOrderCostItem): CheckoutFragment {
            return CheckoutFragment().apply {
                arguments = bundleOf(
                    INFO_ITEM to info,
                    COST_ITEM to costItem,
                )
            }
        }

        private const val INFO_ITEM: String = "info_item"
        private const val COST_ITEM: String = "cost_item"
    }

}
