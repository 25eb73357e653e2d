package app.customfield

import app.adapter.items.CartCustomFieldCostAdapterItem
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem

/** The cost summary line of one answered custom field. */
object CustomFieldCostItem {
    fun from(cost: AdHocOrderCostItem.CustomFieldCost, id: String, currencySymbol: String) =
        CartCustomFieldCostAdapterItem(id, cost.name.orEmpty(), cost.cost.toFloat(), currencySymbol, false)
}
