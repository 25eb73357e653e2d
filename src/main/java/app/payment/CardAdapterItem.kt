/*
 * Binds a stored card's brand icon, expiry, last four digits and default marker into a row.
 * Editable rows show a more button that fires onCardClicked. Non-editable rows fire the same
 * callback from a tap anywhere on the row.
 */
package app.payment

import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.ExternalLinkHelper
import com.dalteza.fusionapplication.utility.UiHelper
import app.format.HtmlUtils
import app.ui.binding.CreditCardBinding
import com.dalteza.fusionapplication.common.base.list.ListItem

/**
 * Adapter item for a credit card row.
 * Shows the card brand icon, last four digits, expiry date, and optional default label.
 */
data class CardAdapterItem(
    override val itemId: String,
    val brand: String,
    val last4: String,
    val expDate: String,
    val isDefault: Boolean,
    val isEditable: Boolean,
    val onCardClicked: () -> Unit
) : ListItem<CreditCardBinding>() {

    private val layoutRes: Int = R.layout.row_credit_card

    override val layoutId: Int get() = layoutRes

    override fun bind(viewBinding: CreditCardBinding, position: Int) {

        val context = viewBinding.root.context
        viewBinding.creditCardIcon.setImageDrawable(
            AppUtils.getCardBrandDrawable(brand, context)
        )
        viewBinding.cardExpiryLabel.text = expDate

        viewBinding.moreBtn.visibility = if (isEditable) View.VISIBLE else View.GONE
        viewBinding.moreBtn.setOnClickListener {
            onCardClicked()
        }
        // Grows the more button's touch area by 16dp, converted to pixels for this context, within
        // the row root.
        ExternalLinkHelper.expandTouchTarget(
            viewBinding.root,
            viewBinding.moreBtn,
            UiHelper.dpToPx(16f, context)
        )
        // Exactly one click path is active: the whole row when not editable, the more button when
        // editable. The explicit null clears any listener left on the same view by an earlier
        // bind.
        if (!isEditable)
            viewBinding.root.setOnClickListener {
                onCardClicked()
            }
        else
            viewBinding.root.setOnClickListener(null)
        // For the default card, the coloured default label is appended after the digits.
        viewBinding.cardDigitsLabel.text = if (isDefault) {
            HtmlUtils.concat(
                HtmlUtils.htmlToSpannable(last4),
                HtmlUtils.colorize(
                    context.resources.getString(R.string.card_default),
                    context.getColor(R.color.status_complete)
                )
            )
        } else {
            HtmlUtils.htmlToSpannable(last4)
        }
    }

    override fun createBinding(view: View): CreditCardBinding = CreditCardBinding.bind(view)
}
