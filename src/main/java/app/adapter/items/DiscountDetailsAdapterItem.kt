/*
 * Shows a discount's description, amount and an optional expiry line in one row.
 */
package app.adapter.items

import android.view.View
import app.format.setTextOrGone
import app.ui.binding.AmountExpiryBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.list.ListItem

data class DiscountDetailsAdapterItem(
    val description: CharSequence,
    val amount: String,
    val expiryInfo: CharSequence?,
) : ListItem<AmountExpiryBinding>() {
    override val layoutId: Int = R.layout.row_discount_details
    /**
     * The description is turned into a plain string for the id, so styling spans play no part and
     * two discounts with the same text share one id.
     */
    override var itemId: String = description.toString()
    override fun createBinding(view: View): AmountExpiryBinding = AmountExpiryBinding.bind(view)

    override fun bind(viewBinding: AmountExpiryBinding, position: Int) {
        viewBinding.descriptionLabel.setText(description)
        viewBinding.amountLabel.setText(amount)
        viewBinding.expiryLabel.setTextOrGone(expiryInfo)
    }
}
