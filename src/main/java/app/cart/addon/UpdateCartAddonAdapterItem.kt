/*
 * Builds one editable add-on row in the update-cart list from a flat set of stock, removal and
 * count flags. bind styles three views from those flags: the title, the action label and the
 * price. Strike-through marks a removed or zero-count add-on, and the disabled colour marks
 * anything out of stock. Taps on the action label go to handleAddonClick. That method either opens
 * the change flow or toggles removal through the callbacks held by the item.
 */
package app.cart.addon

import android.view.View
import androidx.core.content.ContextCompat
import app.format.formatPrice
import app.format.strikeThrough
import app.format.toColoredText
import app.format.withTextColor
import app.ui.binding.AddonBinding2
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.ordering.SelectType

/**
 * onAddonStatusChanged receives (uniqueProductId, id, new removed state), and onAddonClicked
 * receives uniqueProductId.
 */
data class UpdateCartAddonAdapterItem(
    override val id: String,
    override val uniqueProductId: String,
    override val categoryId: String,
    override val categoryName: String?,
    override val name: String?,
    override val productCount: Int,
    override val cost: Float,
    val isRemoved: Boolean,
    override val currencySymbol: String,
    override val type: SelectType,
    override val isOutOfStock: Boolean,
    override val isParentProductOutOfStock: Boolean,
    override val isParentProductRemoved: Boolean,
    override val priceChange: Float,
    override val isRequired: Boolean,
    private val onAddonStatusChanged: (String, String, Boolean) -> Unit,
    override val onAddonClicked: (String) -> Unit
) : ProductOptionItem<AddonBinding2>(
    id,
    uniqueProductId,
    categoryId,
    categoryName,
    name,
    productCount,
    cost,
    currencySymbol,
    type,
    isOutOfStock,
    isParentProductOutOfStock,
    isParentProductRemoved,
    priceChange,
    isRequired,
    onAddonClicked
) {

    override val layoutId: Int = R.layout.row_update_addon
    override val itemId: String get() = id

    override fun createBinding(view: View): AddonBinding2 = AddonBinding2.bind(view)

    /**
     * Populates the dynamic UI components based on the current item state.
     * Orchestrates text styling and interaction logic.
     */
    override fun bind(viewBinding: AddonBinding2, position: Int) {
        val context = viewBinding.root.context
        val resources = viewBinding.root.resources
        // A null category is left out of the title, and a null name is shown as empty text.
        val styledProductName =
            if (categoryName != null) "${name.orEmpty()} ($categoryName)" else name.orEmpty()

        //Apply the name style to the title text based off of status
        viewBinding.addonTitleText.text =
            if (productCount != 0 && !isRemoved && !isParentProductOutOfStock) styledProductName
            else styledProductName.strikeThrough()
        // Branch order matters because the flags overlap. For example, with isOutOfStock = true
        // and isRemoved = true, the fourth-listed case fails and the third matches, so the title
        // is struck and greyed. With only productCount = 0, the title is struck but keeps its
        // normal colour.
        viewBinding.addonTitleText.text = when {
            isParentProductRemoved && isParentProductOutOfStock ->
                styledProductName.strikeThrough()
                    .withTextColor(ContextCompat.getColor(context, R.color.button_disabled))
            isParentProductOutOfStock || (isOutOfStock && !isRemoved) ->
                styledProductName.toColoredText(ContextCompat.getColor(context, R.color.button_disabled))
            isOutOfStock && isRemoved ->
                styledProductName.strikeThrough()
                    .withTextColor(ContextCompat.getColor(context, R.color.button_disabled))
            productCount == 0 || isRemoved -> styledProductName.strikeThrough()
            else -> styledProductName
        }

        //Apply the option style to the product options ie "Remove, Keep item" based off of status
        viewBinding.addonOptionText.apply {
            // An out-of-stock required add-on always offers "change", even if it is removed. A
            // removed add-on that is in stock offers "keep". Every other case, including a removed
            // add-on that is out of stock but not required, offers "remove".
            val actionStringRes = when {
                (isOutOfStock && isRequired) -> {
                   R.string.common_change
                }
                isRemoved && !isOutOfStock -> {
                    R.string.ordering_keep_item
                }
                else -> {
                    R.string.ordering_remove
                }
            }

            val label = resources.getString(actionStringRes)
            // The label is red unless the count is zero or the add-on is both out of stock and
            // removed. For example, count 2 with out-of-stock true and removed false gives red.
            this.text = if (productCount != 0 && (!isOutOfStock || !isRemoved)) {
                label.toColoredText(ContextCompat.getColor(context, R.color.red_warning))
            } else {
                label.toColoredText(ContextCompat.getColor(context, R.color.disabled_grey))
            }

            // When the parent is out of stock, no action is offered.
            this.visibility = if (!isParentProductOutOfStock) View.VISIBLE else View.GONE

            // Each bind replaces the listener, so a recycled view never acts on a previous item.
            this.setOnClickListener {
                handleAddonClick(this@UpdateCartAddonAdapterItem, it)
            }
        }

        //Apply the price style to product price
        val formattedCost = if (productCount == 0) {
            formatPrice(cost, currencySymbol)
        } else {
            formatPrice(cost * productCount, currencySymbol)
        }
        // Any out-of-stock flag overrides the removed or zero-count styling with struck,
        // disabled-grey text.
        viewBinding.addonCostText.text = if (!isParentProductOutOfStock && !isOutOfStock) {
            if (productCount == 0 || isRemoved) formattedCost.strikeThrough() else formattedCost
        } else {
            formattedCost.strikeThrough()
                .withTextColor(ContextCompat.getColor(context, R.color.button_disabled))
        }
    }

    /**
     * A required add-on that is out of stock is routed to the change flow first. Otherwise only a
     * positive count reacts, flipping isRemoved through the callback, except when the add-on is
     * already removed and out of stock, where the tap does nothing.
     */
    private fun handleAddonClick(item: UpdateCartAddonAdapterItem, itemView: View) {
        when {
            //out of stock and required
            item.isOutOfStock && item.isRequired -> {
                item.onAddonClicked.invoke(item.uniqueProductId)
            }
            item.productCount > 0 -> {
                if (!item.isRemoved || (item.isRemoved && !item.isOutOfStock) ) {
                    item.onAddonStatusChanged(item.uniqueProductId, item.id, !item.isRemoved)
                }
            }
        }
    }
}
