package selectpayment.adapter

import android.view.View
import app.format.fadeIn
import app.format.hasText
import app.ui.binding.LabelWithBadgeBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import com.dalteza.fusionapplication.common.base.list.ListItem

/**
 * Single "Pay on arrival" choice row — [isSelected] toggles the selected badge. [onArrivalLabel]
 * replaces the row's label only when it has text; otherwise the layout's label stays.
 */
data class PayOnArrivalAdapterItem(
        val onArrivalLabel: String?,
        val isSelected: Boolean,
        val onClicked: (String) -> Unit
) : ListItem<LabelWithBadgeBinding>() {

    /**
     * The enum name serves as both the row id and the value passed to onClicked.
     */
    override val itemId = PaymentType.ON_ARRIVAL.name
    override val layoutId: Int = R.layout.row_pay_on_arrival

    override fun createBinding(view: View): LabelWithBadgeBinding = LabelWithBadgeBinding.bind(view)

    override fun bind(viewBinding: LabelWithBadgeBinding, position: Int): Unit = with(viewBinding) {
        // When hasText is false, the label's current text is left untouched.
        if (hasText(onArrivalLabel)) {
            label.text = onArrivalLabel
        }

        root.setOnClickListener { onClicked(itemId) }

        when {
            isSelected -> selectedBadge.fadeIn()
            else -> {
                // The badge is hidden explicitly so a reused view doesn't keep an earlier
                // selection's badge.
                selectedBadge.visibility = View.GONE
            }
        }
    }
}
