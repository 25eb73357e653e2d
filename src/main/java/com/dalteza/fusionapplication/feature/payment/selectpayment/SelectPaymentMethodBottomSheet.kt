/*
 * Lets the user pick a payment method in a bottom sheet and passes the choice to a callback.
 * newInstance packs the options, an optional on-arrival label and a preselected method into the
 * arguments, and onViewCreated copies them into the view model. The view model's state then drives
 * the spinner, the list and the footer button. Its add-card request and the add button both open
 * AddCardSheet, and a card saved there becomes the selection and triggers a reload.
 */
package com.dalteza.fusionapplication.feature.payment.selectpayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import app.ui.binding.BottomSheetSelectPaymentMethodBinding
import com.dalteza.fusionapplication.feature.payment.addcard.AddCardSheet
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.format.setAdapterItems
import com.dalteza.fusionapplication.common.base.list.ListItem
import selectpayment.adapter.CardAdapterItem
import app.network.Resource
import timber.log.Timber

@AndroidEntryPoint(com.dalteza.fusionapplication.customview.CustomBottomSheet::class)
class SelectPaymentMethodBottomSheet : Hilt_SelectPaymentMethodBottomSheet() {
    companion object {
        fun newInstance(
            paymentOptions: List<PaymentType>,
            onArrivalLabel: String? = null,
            method: PaymentMethod? = null
        ): SelectPaymentMethodBottomSheet {
            val st = SelectPaymentMethodBottomSheet()
            st.arguments = bundleOf(
                "payment_options" to paymentOptions,
                "on_arrival_label" to onArrivalLabel,
                "payment_method" to method,
            )
            return st
        }
    }

    val viewModel: SelectPaymentMethodViewModel by viewModels()
    private val binding by viewBinding(BottomSheetSelectPaymentMethodBinding::bind)
    var listener: PaymentMethodListener? = null

    fun setListener(onPaymentMethodSelected: (PaymentMethod) -> Unit) {
        listener = PaymentMethodListener(onPaymentMethodSelected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.state.observe(this) {
            handleState(it)
        }
        viewModel.addCardRequest.observe(this) {
            addCard()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_select_payment_method, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // selectedMethod and onArrivalLabel must be set before paymentOptions, because the
        // paymentOptions setter reads both to build its rows and then emits the first state.
        viewModel.selectedMethod = arguments?.get("payment_method") as? PaymentMethod
        viewModel.onArrivalLabel = arguments?.getString("on_arrival_label")
        viewModel.paymentOptions = arguments?.get("payment_options") as List<PaymentType>

        binding.addPaymentOption.setOnClickListener {
            addCard()
        }

        binding.footerButton.setOnClickListener {
            // With nothing selected the listener is not called, but the sheet still closes.
            viewModel.selectedMethod?.also {
                listener?.onPaymentMethodSelected(it)
            }
            dismiss()
        }

        binding.footerButton.setSecondaryButton(getStringFromResourceWrapper(R.string.cancel)) {
            dismiss()
        }
    }

    private fun addCard() {
        val cardSheet = AddCardSheet.newInstance()
        // After a card is saved, this sheet expands again and selects the new card. The reload
        // then draws that card already marked selected.
        cardSheet.setListener { id, last4, brand ->
            behaviour?.state = BottomSheetBehavior.STATE_EXPANDED
            viewModel.selectedMethod = PaymentMethod.CardMethod(id, last4, brand)
            viewModel.loadCards()
        }
        // This sheet is half-expanded while the add-card sheet sits on top.
        behaviour?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        cardSheet.show(parentFragmentManager, null)
    }

    /**
     * Loading renders its data with the spinner shown, and Success renders it with the spinner
     * hidden. Error only hides the spinner and logs, so the list stays as it was.
     */
    private fun handleState(resource: Resource<List<ListItem<*>>>) {
        when (resource) {
            is Resource.Error -> {
                handleFailure(resource.exception)
            }

            is Resource.Loading -> {
                handleSuccess(resource.data, true)
            }

            is Resource.Success -> {
                handleSuccess(resource.data, false)
            }
        }
    }

    private fun handleSuccess(data: List<ListItem<*>>?, loading: Boolean) {
        binding.progress.isVisible = loading

        // This is rechecked on every emission, and the view model emits Success after each row
        // click, so the first choice enables the button.
        binding.footerButton.isEnabled = viewModel.selectedMethod != null

        // Null data, as from the data-less Loading at the start of loadCards, leaves the list and
        // the add button untouched. The add button shows only if a card row is present. With no
        // cards the list holds its own add-card row, so the button is hidden.
        data?.also {
            binding.addPaymentOption.isVisible =
                it.firstOrNull { item -> item is CardAdapterItem } != null
            binding.paymentOptionsList.setAdapterItems(it)
        }
    }

    private fun handleFailure(e: Throwable?) {
        binding.progress.isVisible = false
        Timber.e(e)
    }

    fun interface PaymentMethodListener {
        fun onPaymentMethodSelected(method: PaymentMethod)
    }
}
