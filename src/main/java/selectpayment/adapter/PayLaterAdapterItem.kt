/*
 * Builds the single pay-later row: it binds row_pay_later through SelectedBadgeBinding, reports a
 * tap with its own id and shows or hides the selected badge from isSelected.
 */
package selectpayment.adapter

import android.view.View
import app.format.fadeIn
import app.ui.binding.SelectedBadgeBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType
import com.dalteza.fusionapplication.common.base.list.ListItem

/** Single "Pay later" choice row — [isSelected] toggles the selected badge. */
data class PayLaterAdapterItem(
        val isSelected: Boolean,
        val onClicked: (String) -> Unit
) : ListItem<SelectedBadgeBinding>() {

    /**
     * The id is the enum constant's name, so a tap hands the click handler that name string rather
     * than a card id.
     */
    override val itemId: String = PaymentType.LATER.name

    override val layoutId: Int = R.layout.row_pay_later

    override fun createBinding(view: View): SelectedBadgeBinding = SelectedBadgeBinding.bind(view)

    override fun bind(viewBinding: SelectedBadgeBinding, position: Int): Unit = with(viewBinding) {
        root.setOnClickListener { onClicked(itemId) }

        when {
            isSelected -> selectedBadge.fadeIn()
            else -> {
                selectedBadge.visibility = View.GONE
            }
        }

    }
}
