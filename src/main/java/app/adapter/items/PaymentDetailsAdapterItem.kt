/*
 * A row that lets the user pick a payment method from the given options and reports each pick
 * through onPaymentSelected. bind sets a listener, loads the options with the optional note and
 * label text, then pushes a preselected method into the view if one is given.
 */
package app.adapter.items

import android.view.View
import app.ui.binding.OrderingPaymentDetailsRowBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.dalteza.fusionapplication.customview.payment.PaymentDetailsView

data class PaymentDetailsAdapterItem(
    private val paymentOptions: List<PaymentType>,
    private val paymentNote: String? = null,
    private val paymentLabel: String? = null,
    private val paymentMethod: PaymentMethod? = null,
    private val onPaymentSelected: (PaymentMethod) -> Unit,
) : ListItem<OrderingPaymentDetailsRowBinding>() {
    override val layoutId = R.layout.row_ordering_payment_details
    /**
     * The id is a fixed string, so any two payment detail rows in one list share the same id.
     */
    override var itemId = "payment_details"

    override fun createBinding(view: View): OrderingPaymentDetailsRowBinding = OrderingPaymentDetailsRowBinding.bind(view)

    override fun bind(viewBinding: OrderingPaymentDetailsRowBinding, position: Int) {
        // The listener drops null selections and hands any non-null method to onPaymentSelected.
        viewBinding.paymentDetailsView.listener = PaymentDetailsView.PaymentMethodListener { it?.let(onPaymentSelected) }
        viewBinding.paymentDetailsView.setPaymentOptions(paymentOptions, payOnArrivalNote = paymentNote, infoLabelText = paymentLabel)
        // The method is pushed only when one is given and it differs from what the view already
        // holds. The listener is cleared while paymentMethod is set, so this change cannot reach
        // onPaymentSelected through the listener. A fresh listener is then attached so later picks
        // are reported again.
        if (paymentMethod != null && paymentMethod != viewBinding.paymentDetailsView.paymentMethod) {
            viewBinding.paymentDetailsView.listener = null
            viewBinding.paymentDetailsView.paymentMethod = paymentMethod
            viewBinding.paymentDetailsView.listener = PaymentDetailsView.PaymentMethodListener { it?.let(onPaymentSelected) }
        }
    }
}
