/*
 * Declares the abstract base of a cart add-on row, holding the product, pricing, stock and
 * selection data each row carries, plus three derived values. Subclasses pick the binding type and
 * may override any of the open fields.
 */
package app.cart.addon

import androidx.viewbinding.ViewBinding
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.dalteza.fusionapplication.data.model.response.ordering.SelectType

/** An add-on row under a cart product: what the cart rows share and the order summary reads. */
abstract class ProductOptionItem<VB : ViewBinding>(
    open val id: String,
    open val uniqueProductId: String,
    open val categoryId: String,
    open val categoryName: String?,
    open val name: String?,
    open val productCount: Int,
    open val cost: Float,
    open val currencySymbol: String,
    open val type: SelectType,
    open val isOutOfStock: Boolean,
    open val isParentProductOutOfStock: Boolean,
    open val isParentProductRemoved: Boolean,
    open val priceChange: Float,
    open val isRequired: Boolean,
    open val onAddonClicked: (String) -> Unit,
) : ListItem<VB>() {
    /**
     * optionName and valueId give the category name and the add-on name under other names, so each
     * is null whenever its source is null.
     */
    val optionName: String? get() = categoryName
    val valueId: String? get() = name
    /**
     * A count of 1 or more means selected: a productCount of 2 gives true, and 0 gives false.
     */
    val isSelected: Boolean get() = productCount > 0
}
