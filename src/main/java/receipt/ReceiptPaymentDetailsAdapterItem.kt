/*
 * Fills the payment row of a receipt. For the THE_CAMELLIAS client it shows the
 * total-excluding-tax label and hides the icon and payment info. It also ties the amount field's
 * baseline to the label. For other clients the icon, label and info text depend on the payment
 * type and, for pay on arrival, on whether payment is marked paid. The amount paid is written last
 * on every path.
 */
package receipt

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.common.consts.AppSettings
import com.dalteza.fusionapplication.data.PaymentType
import com.dalteza.fusionapplication.data.model.response.ordering.PaymentStatus
import com.dalteza.fusionapplication.utility.AppUtils
import app.ui.binding.PaymentInfoBinding
import com.dalteza.fusionapplication.common.base.list.ListItem

data class ReceiptPaymentDetailsAdapterItem(
    val cardType: String?,
    val cardDigits: String,
    val amountPaid: String?,
    val paymentStatus: PaymentStatus?,
    val paymentType: PaymentType?
) : ListItem<PaymentInfoBinding>() {
    /**
     * For example, cardType "Visa" with digits "1234" gives "Visa 1234", and a null cardType gives
     * "null 1234". Two payments with the same type and digits therefore share an id.
     */
    override val itemId: String get() = "$cardType $cardDigits"

    override val layoutId: Int get() = R.layout.row_ordering_receipt_payment_details

    override fun bind(viewBinding: PaymentInfoBinding, position: Int) {
        val context = viewBinding.root.context
        val resources = viewBinding.root.resources

        if (AppSettings.client == AppConsts.CLIENT.THE_CAMELLIAS) {
            viewBinding.tvLabel.text = resources.getString(R.string.ordering_total_excl_tax)
            viewBinding.paymentTypeIcon.visibility = View.GONE
            viewBinding.paymentInfo.visibility = View.GONE

            // Constrain the amount paid field to the label
            val layoutParams = viewBinding.amountPaidField.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.baselineToBaseline = R.id.tvLabel
            // Assigning the params back is what makes the view pick up the changed constraint.
            viewBinding.amountPaidField.layoutParams = layoutParams
        } else {
            // Any other type, including null, leaves the icon, label and info as the layout or an
            // earlier bind set them.
            if (paymentType == PaymentType.PAY_NOW) {
                viewBinding.paymentTypeIcon.setImageDrawable(AppUtils.getCardBrandDrawable(cardType, context))
                viewBinding.paymentInfo.text = cardDigits
            } else if (paymentType == PaymentType.PAY_ON_ARRIVAL) {
                viewBinding.paymentTypeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_pay_on_arrival))
                // PAY_ON_ARRIVAL with PAYMENT_PAID shows "amount paid" and "paid on arrival". Any
                // other status, including null, shows "amount due" and "pay on arrival".
                if (paymentStatus == PaymentStatus.PAYMENT_PAID) {
                    viewBinding.tvLabel.text = resources.getString(R.string.ordering_total_amount_paid)
                    viewBinding.paymentInfo.text = resources.getString(R.string.paid_on_arrival)
                } else {
                    viewBinding.tvLabel.text = resources.getString(R.string.ordering_total_amount_due)
                    viewBinding.paymentInfo.text = resources.getString(R.string.pay_on_arrival)
                }
            }
        }

        viewBinding.amountPaidField.text = amountPaid
    }

    override fun createBinding(view: View): PaymentInfoBinding =
        PaymentInfoBinding.bind(view)
}
