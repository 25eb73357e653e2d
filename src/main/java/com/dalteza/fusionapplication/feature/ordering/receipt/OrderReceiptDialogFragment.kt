/*
 * Shows a past order's receipt as a dialog whose content and actions come from a ReceiptPresenter
 * built around the order passed in the fragment arguments. onCreate reads the order and creates
 * the presenter. initViews asks it to load the receipt and wires the footer button to cancel or
 * reorder. The presenter answers through the ReceiptView callbacks, which fill the list, dismiss
 * the dialog, open the order summary or show modal dialogs. The view is attached in initViews and
 * onResume, and replaced with null in onPause.
 */
package com.dalteza.fusionapplication.feature.ordering.receipt

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.format.HtmlUtils
import app.format.setAdapterItems
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.ordering.OrderingFormatter
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.data.model.response.OpenCloseTime
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.dalteza.fusionapplication.data.repository.CartRepository
import app.ui.binding.FragmentOrderReceiptBinding
import com.dalteza.fusionapplication.feature.ordering.ordersummary.OrderSummaryFragment
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.castellana200.castellana200.R
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class OrderReceiptDialogFragment : CbreDialogFragment(), ReceiptPresenter.ReceiptView {

    private val binding by viewBinding(FragmentOrderReceiptBinding::bind)

    private var orderHistoryModel: OrderHistoryModel? = null
    /**
     * Assigned in onCreate only when the arguments hold an order model.
     */
    private lateinit var presenter: ReceiptPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set up presenter
        orderHistoryModel = arguments?.getSerializable("OrderHistory") as OrderHistoryModel?
        orderHistoryModel?.let {
            presenter = ReceiptPresenter(ReceiptInteractor(it, CartRepository()), resourceWrapper)
        } ?: run {
            dismiss()
        }

        // Runs in onCreate, before the dialog is built, so the no-title style and the
        // OrderReceiptDialog theme apply to it.
        setStyle(STYLE_NO_TITLE, R.style.OrderReceiptDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_order_receipt, container, false)
    }

    override fun onPause() {
        super.onPause()
        presenter.attachView(null)
    }

    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    private fun initViews() {
        // With no order, initViews leaves the list empty and the footer button unwired.
        val orderHistoryModel = this.orderHistoryModel ?: return

        val currencySymbol = cbreConfig.getBuildingDataModel()?.currencySymbol.orEmpty()
        // onViewCreated runs before onResume, so the view is attached here to be registered when
        // loadReceipt starts.
        presenter.attachView(this)
        presenter.loadReceipt(orderHistoryModel, currencySymbol)

        // Cancellable orders get a destructive "cancel" primary action and a secondary "order
        // again" action. Other orders get a single "order again" button.
        if (orderHistoryModel.isCancellable) {
            binding.footerButton.text = getStringFromResourceWrapper(R.string.cancel_order_cta)
            binding.footerButton.buttonView.applyStyle(ButtonStyle.DESTRUCTIVE)
            binding.footerButton.setSecondaryButton(getStringFromResourceWrapper(R.string.order_again)) {
                // Every network action from this dialog is wrapped in checkNetwork, which takes a
                // context and the action to run.
                AppUtils.checkNetwork(context) {
                    presenter.reorderAgain()
                }
            }
            binding.footerButton.setOnClickListener {
                CbreModalDialog.createWithMode(CbreModalDialog.DisplayMode.CANCEL_ORDER).apply {
                    setListener(object : CbreModalDialog.ModalListener {
                        override fun onConfirm() {
                            AppUtils.checkNetwork(activity) {
                                // A null orderId makes confirmation do nothing, and the dialog
                                // stays open.
                                orderHistoryModel.orderId?.let { presenter.cancelOrder(it) }
                            }
                        }
                    })
                    // Shown on the parent fragment manager so the confirmation is not owned by
                    // this dialog's child manager.
                    show(this@OrderReceiptDialogFragment.parentFragmentManager, null)
                }
            }
        } else {
            binding.footerButton.text = getStringFromResourceWrapper(R.string.order_again)
            binding.footerButton.setOnClickListener {
                AppUtils.checkNetwork(context) {
                    presenter.reorderAgain()
                }
            }
        }
    }

    override fun presentCloseReceipt() {
        dismiss()
    }

    override fun presentNoAvailableProducts() {
        CbreModalDialog.createWithMode(CbreModalDialog.DisplayMode.NO_AVAILABLE_PRODUCTS, null)
            .show(parentFragmentManager, "no_products")
    }

    override fun presentOrderAgain() {
        // The boolean "OrderHistory" flag goes to OrderSummaryFragment under the same key this
        // dialog uses for its order model. The receipt is dismissed before the summary is
        // displayed.
        val bundle = bundleOf("OrderHistory" to true)
        dismiss()
        OrderSummaryFragment.newInstance(bundle).display(requireActivity())
    }

    /**
     * Confirming the order-changes modal continues into the same reorder path as
     * presentOrderAgain.
     */
    override fun presentOrderAgainOrderChanged() {
        CbreModalDialog.createWithMode(
            CbreModalDialog.DisplayMode.ORDER_CHANGES,
            object : CbreModalDialog.ModalListener {
                override fun onConfirm() {
                    presentOrderAgain()
                }
            }).show(parentFragmentManager, "price_change")
    }

    override fun presentVendorUnavailable(vendorName: String?, openingTime: Map<String, OpenCloseTime>) {
        val openingTimeSummary: String = OrderingFormatter.getOpeningTimeSummary(
            requireContext(),
            openingTime,
            cbreConfig.getBuildingDataModel()?.dateFormats
        )

        var subtitle: SpannableString? = null
        // With a null or empty vendor name, the modal is shown with a null subtitle.
        if (!vendorName.isNullOrEmpty()) {
            val vendorSubtitle = getStringFromResourceWrapper(
                R.string.ordering_vendor_unavailable_subtitle,
                vendorName, openingTimeSummary
            )
            // Styles the vendor name and then the opening time summary inside the subtitle
            subtitle = HtmlUtils.addSpan(
                HtmlUtils.createSpan(vendorSubtitle, 0, vendorName.length),
                vendorSubtitle.indexOf(openingTimeSummary), openingTimeSummary.length
            )
        }

        // The modal's last argument is null, so Close only closes it.
        CbreModalDialog.createWithDetails(
            getStringFromResourceWrapper(R.string.ordering_vendor_unavailable_title),
            subtitle,
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_cart_warning),
            getStringFromResourceWrapper(R.string.common_close),
            null
        ).show(parentFragmentManager, "vendor_unavailable")
    }

    override fun presentInitialScrollPosition() {
        binding.orderDetailsList.scrollToPosition(0)
    }

    /**
     * Setting the items is followed by a posted scroll, so the jump to the top runs on a later
     * pass of the view's message queue.
     */
    override fun presentReceiptDetails(receiptDetails: ArrayList<ListItem<*>>) {
        binding.orderDetailsList.setAdapterItems(receiptDetails)
        binding.orderDetailsList.post {
            binding.orderDetailsList.scrollToPosition(0)
        }
    }

    override fun presentOrderCancelled(orderId: String) {
        // The listener is told before dismissal and may be null, in which case only the dismiss
        // happens.
        listener?.onOrderCancelled()
        dismiss()
    }

    /**
     * The vendor ID is sent both as the event label and as the VENDOR_ID parameter.
     */
    override fun trackOrderAgainEvent(vendorID: String) {
        AnalyticsTracker.trackEvent(
            requireContext(),
            EventName.RE_ORDER_VIEWED,
            EventCategory.FOOD_AND_BEV,
            vendorID,
            mapOf(EventParameter.VENDOR_ID to vendorID)
        )
    }

    fun setListener(listener: OrderCancelListener?) {
        this.listener = listener
    }

    companion object {
        /**
         * Stores the order model under "OrderHistory", the key onCreate reads back.
         */
        fun newInstance(orderHistoryModel: OrderHistoryModel): OrderReceiptDialogFragment =
            OrderReceiptDialogFragment().apply {
                arguments = bundleOf("OrderHistory" to orderHistoryModel)
            }
    }

    /**
     * Kept only in this field, not in the arguments, so it must be set through setListener on each
     * instance.
     */
    private var listener: OrderCancelListener? = null
    fun interface OrderCancelListener {
        fun onOrderCancelled()
    }
}
