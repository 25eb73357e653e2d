/*
 * Bottom sheet that saves a new payment card in three chained asynchronous steps. It fetches
 * Stripe's publishable key from the backend, creates a Stripe payment method from the widget's
 * params, then saves that method with the backend. Each step starts only inside the previous
 * step's success callback. Any failure goes to onFailed, which hides the loading view and shows a
 * toast. The binding is cleared in onDestroyView, so later callbacks that touch it do nothing.
 */
package com.dalteza.fusionapplication.feature.payment.addcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.network.ErrorResponse
import app.ui.binding.CardEntryBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.CustomBottomSheet
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.repository.PaymentRepository
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.dalteza.fusionapplication.utility.AppUtils
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams

/**
 * Card entry: the card widget checks the number, expiry and CVC; the card is tokenised by Stripe
 * and the token saved for the user by the backend. The listener gets the new card's id, last four
 * digits and brand.
 */
class AddCardSheet : CustomBottomSheet() {

    /**
     * JvmField lets Java callers set it directly. It is invoked once with the saved card, just
     * before the sheet dismisses.
     */
    @JvmField
    var listener: ((cardId: String, last4: String, brand: String) -> Unit)? = null

    fun setListener(listener: (cardId: String, last4: String, brand: String) -> Unit) {
        this.listener = listener
    }

    private var binding: CardEntryBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_add_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = CardEntryBinding.bind(view).also { this.binding = it }
        binding.saveButton.setOnClickListener {
            // Invalid or incomplete card input gives null params, so the tap does nothing and
            // loading is not shown.
            val params = binding.cardInputWidget.paymentMethodCreateParams ?: return@setOnClickListener
            setLoading(true)
            // Taken before the async calls so that the callbacks never call requireContext, which
            // throws once the sheet is detached.
            val context = requireContext().applicationContext
            // The key comes from the backend, and sets Stripe's configuration first, as the checkouts do.
            PaymentRepository().getPublishableKey(object : ApiCallback2<String> {
                override fun onSuccess(data: String?) {
                    // A null key is used as an empty string for both the configuration and the
                    // Stripe client.
                    PaymentConfiguration.init(context, data.orEmpty())
                    // The checkbox is read when the key arrives, not when save was tapped.
                    createPaymentMethod(Stripe(context, data.orEmpty()), params, binding.defaultCheckbox.isChecked)
                }

                override fun onError(error: ErrorResponse) {
                    onFailed(error.message)
                }
            })
        }
    }

    private fun createPaymentMethod(stripe: Stripe, params: PaymentMethodCreateParams, makeDefault: Boolean) {
        stripe.createPaymentMethod(params, callback = object : ApiResultCallback<PaymentMethod> {
            override fun onSuccess(result: PaymentMethod) {
                val card = result.card
                // A missing id becomes an empty string. Card fields are null when the method
                // carries no card data, and expiry numbers are sent as text.
                saveCard(result.id.orEmpty(), makeDefault, mapOf("brand" to card?.brand?.code,
                    "last4" to card?.last4, "expMonth" to card?.expiryMonth?.toString(), "expYear" to card?.expiryYear?.toString()))
            }

            override fun onError(e: Exception) {
                onFailed(e.message)
            }
        })
    }

    private fun saveCard(paymentMethodId: String, makeDefault: Boolean, card: Map<String, Any?>) {
        PaymentRepository().addCard(paymentMethodId, makeDefault, card, object : ApiCallback2<CardModel> {
            override fun onSuccess(data: CardModel?) {
                // Loading ends here on both branches; the null check that follows treats a success
                // with no body as a failure.
                setLoading(false)
                if (data == null) {
                    onFailed(null)
                    return
                }
                // A missing last4 or brand reaches the listener as an empty string.
                listener?.invoke(data.cardId, data.last4.orEmpty(), data.brand.orEmpty())
                dismiss()
            }

            override fun onError(error: ErrorResponse) {
                onFailed(error.message)
            }
        })
    }

    private fun onFailed(message: String?) {
        setLoading(false)
        // A detached sheet has no context, so the failure is dropped without a toast; a null
        // message falls back to the generic string.
        context?.let { AppUtils.showToastMessage(it, message ?: getStringFromResourceWrapper(R.string.common_something_went_wrong)) }
    }

    private fun setLoading(loading: Boolean) {
        // The safe calls make this a no-op after onDestroyView has cleared the binding.
        binding?.loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
        binding?.saveButton?.isEnabled = !loading
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = AddCardSheet()
    }
}
