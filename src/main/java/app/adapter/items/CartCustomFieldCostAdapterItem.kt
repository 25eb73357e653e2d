/*
 * Shows one custom field's name and cost in a row, with the cost formatted using the given
 * currency symbol. When showPriceChange is true the cost goes through the signed currency
 * formatter, otherwise through the plain one.
 */
package app.adapter.items

import android.view.View
import app.format.formatCurrency
import app.format.formatSignedCurrency
import app.ui.binding.CostFieldBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.list.ListItem

data class CartCustomFieldCostAdapterItem(val id: String, val name: String, val cost: Float, val currencySymbol: String, val showPriceChange: Boolean) :
    ListItem<CostFieldBinding>() {
    override val layoutId = R.layout.row_cart_custom_field_cost_adapter_item
    /**
     * The id, not the name, identifies the row, so two fields with the same name but different ids
     * stay separate items.
     */
    override var itemId = id

    override fun createBinding(view: View) = CostFieldBinding.bind(view)

    override fun bind(viewBinding: CostFieldBinding, position: Int) {
        viewBinding.customFieldTitle.setText(name)
        viewBinding.customFieldCost.setText(
            if (showPriceChange) cost.formatSignedCurrency(currencySymbol) else cost.formatCurrency(
                currencySymbol
            )
        )
    }
}
