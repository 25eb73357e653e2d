package mapper

import app.cart.CartProductAdapterItem
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem

/** Turns the cost of one answered custom field into a line of a cost summary. */
object CustomFieldCostMapper {

    fun toCartItem(
        customFieldCost: AdHocOrderCostItem.CustomFieldCost,
        id: String,
        currencySymbol: String
    ) = CartProductAdapterItem(
        id = id,
        name = customFieldCost.name.orEmpty(),
        count = 1,
        cost = customFieldCost.cost.toFloat(),
        currencySymbol = currencySymbol,
    )
}
