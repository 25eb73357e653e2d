/*
 * Turns one saved card into a list row: createBinding wraps the inflated row_select_credit_card
 * view, then bind fills the brand icon from the brand string, sets the expiry text and digits
 * label, wires the click and sets the badge from the item's flags.
 */
package selectpayment.adapter

import android.view.View
import app.format.append
import app.format.bold
import app.format.colored
import app.format.fadeIn
import app.ui.binding.CreditCardItemBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.common.base.list.ListItem

/**
 * One row per saved card: brand icon, last four digits, expiry, a default label when
 * [isDefault] and the selected badge when [isSelected]. A click passes [itemId] to
 * [onCardClicked].
 */
data class CardAdapterItem(
        override val itemId: String,
        val brand: String,
        val last4: String,
        val expDate: String,
        val isDefault: Boolean,
        val isSelected: Boolean,
        val onCardClicked: (String) -> Unit
) : ListItem<CreditCardItemBinding>() {

    override val layoutId: Int = R.layout.row_select_credit_card

    override fun createBinding(view: View): CreditCardItemBinding = CreditCardItemBinding.bind(view)

    override fun bind(viewBinding: CreditCardItemBinding, position: Int): Unit = with(viewBinding) {
        val context = root.context

        creditCardIcon.setImageDrawable(AppUtils.getCardBrandDrawable(brand,context))
        cardExpiryLabel.text = expDate
        root.setOnClickListener { onCardClicked(itemId) }
        // Default cards show the bold last four digits followed by the card_default string tinted
        // with status_complete; any other card shows only the bold digits.
        cardDigitsLabel.text = when {
            isDefault ->
                last4.bold().append(
                    context.resources.getString(R.string.card_default).colored(
                        context.getColor(R.color.status_complete)
                    )
                )
            else -> last4.bold() // fallback for non-default
        }


        when {
            // Only a selected card gets the fading badge; otherwise the badge is set GONE, so it
            // takes no space in the row.
            isSelected -> selectedBadge.fadeIn()
            else -> {
                selectedBadge.visibility = View.GONE
            }
        }
    }
}
