package app.cart.addon

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.common.base.list.ItemAdapter
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.InfoLabelView
import com.dalteza.fusionapplication.utility.UiHelper
import com.dalteza.fusionapplication.utility.setTouchTargetExpansion
import app.ui.binding.ProductAddonsBinding
import app.format.applyColor
import app.format.applyStrikeThrough
import app.format.colorText
import app.format.formatCurrency
import app.format.HtmlUtils
import app.format.setDrawables
import kotlin.math.max

/**
 * Row model for one cart product: its flags choose how bind styles the row, and user actions are
 * reported through the three callbacks, not by changing the item's fields.
 */
data class CartProductAdapterItem(
    val uniqueId: String,
    val id: String,
    private val name: String,
    val count: Int,
    private val productBaseCost: Float,
    private val productCost: Float,
    private val currencySymbol: String,
    val addons: List<ListItem<*>>,
    private val priceChange: Float = 0f,
    val isRemoved: Boolean = false,
    val isOutOfStock: Boolean = false,
    private val isEditing: Boolean = false,
    private val onProductClicked: (CartProductAdapterItem) -> Unit,
    private val onAmountChanged: (productId: String, amount: Int) -> Unit,
    private val onRemoveProductClicked: (productId: String) -> Unit
) : ListItem<ProductAddonsBinding>() {
    override val layoutId: Int = R.layout.row_ordering_cart_product
    /**
     * The list identity is uniqueId, not id; the amount and remove callbacks also receive uniqueId
     * even though their parameter is named productId.
     */
    override val itemId: String = uniqueId

    override fun bind(viewBinding: ProductAddonsBinding, position: Int) {
        val context = viewBinding.root.context
        val resources = viewBinding.root.resources

        with(viewBinding) {
            // The first matching branch wins. An out-of-stock removed product is struck through
            // and greyed, an out-of-stock one is only greyed, and a zero count is only struck
            // through.
            productTitle.text = when {
                isOutOfStock && isRemoved -> name
                    .applyStrikeThrough()
                    .applyColor(ContextCompat.getColor(context, R.color.button_disabled))
                isOutOfStock -> name.colorText(ContextCompat.getColor(context, R.color.button_disabled))
                count == 0 -> name.applyStrikeThrough()
                else -> name
            }

            productTitle.setOnClickListener {
                // In editing mode title taps are ignored, so the product cannot be opened while
                // its amount is being changed.
                if (!isEditing) {
                    onProductClicked.invoke(this@CartProductAdapterItem)
                }
            }

            // Product count
            if (!isEditing) {
                // In read-only mode the count text becomes a red sold-out notice for out-of-stock
                // products. The typeface is set in both branches so neither branch keeps the
                // other's style.
                productCount.text = when {
                    isOutOfStock -> {
                        productCount.setCustomTypeFace(resources.getString(R.string.semi_bold))
                        resources
                            .getString(R.string.sold_out)
                            .colorText(ContextCompat.getColor(context, R.color.red_warning))
                    }
                    else -> {
                        productCount.setCustomTypeFace(resources.getString(R.string.regular))
                        resources.getString(R.string.common_count, count)
                    }
                }
            } else {
                // Editing mode shows a stepper instead. Its buttons get a 16dp larger touch area,
                // and the stepper is hidden for out-of-stock products, which can only be removed.
                countLabel.text = "$count"
                root.setTouchTargetExpansion(removeButton, UiHelper.dpToPx(16f, context))
                root.setTouchTargetExpansion(addButton, UiHelper.dpToPx(16f, context))

                removeButton.isVisible = !isOutOfStock
                addButton.isVisible = !isOutOfStock
                countLabel.isVisible = !isOutOfStock

                removeButton.setOnClickListener {
                    // Decrementing stops at zero, so tapping minus at count 0 reports 0 again. The
                    // label is updated at once, but count is fixed for this item, so two taps at
                    // count 2 before a rebind both report 1.
                    val newCount = max(count - 1, 0)
                    countLabel.text = "$newCount"
                    onAmountChanged.invoke(uniqueId, newCount)
                }
                addButton.setOnClickListener {
                    // Increment has no upper bound here; any limit must come from whoever handles
                    // onAmountChanged.
                    val newCount = count + 1
                    countLabel.text = "$newCount"
                    onAmountChanged.invoke(uniqueId, newCount)
                }

                // The label is greyed once the product is removed. Later taps on it are ignored,
                // so the removal is reported at most once per bound item.
                removeProductLabel.text = if (isRemoved) {
                    resources
                        .getString(R.string.ordering_remove)
                        .colorText(ContextCompat.getColor(context, R.color.button_disabled))
                } else {
                    resources
                        .getString(R.string.ordering_remove)
                        .colorText(ContextCompat.getColor(context, R.color.red_warning))
                }

                removeProductLabel.isVisible = isOutOfStock
                removeProductLabel.setOnClickListener {
                    if (!isRemoved) {
                        onRemoveProductClicked.invoke(uniqueId)
                    }
                }
            }

            productCount.isVisible = !isEditing
            updateCountContainer.isVisible = isEditing

            // Product cost
            val productCostLabelText = productBaseCost
                .times(max(1, count))
                .formatCurrency(currencySymbol).let {
                    when {
                        isOutOfStock -> it.applyStrikeThrough()
                            .applyColor(ContextCompat.getColor(context, R.color.button_disabled))
                        count == 0 -> it.applyStrikeThrough()
                        // if there's a cost change, highlight the label
                        priceChange != 0f && !isEditing -> HtmlUtils.highlight(it)
                        else -> it
                    }
                }

            productCostLabel.text = productCostLabelText

            productCostLabel.compoundDrawablePadding = UiHelper.dpToPx(6f, context).toInt()
            if (isEditing) {
                productCostLabel.setDrawables(null, null, null, null)
            } else {
                // The arrow follows the sign of priceChange, down for a decrease and up for an
                // increase. Every path sets the drawables, which clears any arrow left from an
                // earlier state.
                when {
                    priceChange < 0 -> {
                        productCostLabel.setDrawables(ContextCompat.getDrawable(context, R.drawable.ic_arrow_down))
                    }
                    priceChange > 0 -> {
                        productCostLabel.setDrawables(ContextCompat.getDrawable(context, R.drawable.ic_arrow_up))
                    }
                    else -> productCostLabel.setDrawables(null, null, null, null)
                }
            }

            // Product addons
            productAddonsList.adapter = ItemAdapter().apply {
                setItems(addons)
            }
            productAddonsList.isVisible = addons.isNotEmpty()

            incompleteWarning.setState(InfoLabelView.State.ERROR)
            incompleteWarning.label = resources.getText(R.string.ordering_unavailable_addon_warning)

            var showIncompleteAddonState = false
            // The warning appears if any addon of either row type is both required and out of
            // stock. return@forEach only skips to the next addon, so the scan still runs over the
            // whole list.
            addons.forEach {
                if ((it is CartAddonAdapterItem && it.isOutOfStock && it.isRequired)
                    || (it is UpdateCartAddonAdapterItem && it.isOutOfStock && it.isRequired)) {
                    showIncompleteAddonState = true
                    return@forEach
                }
            }

            incompleteWarning.isVisible = showIncompleteAddonState
            // Unlike the title, the warning opens the product even in editing mode, giving a way
            // to fix the missing addon.
            incompleteWarning.setOnClickListener {
                onProductClicked.invoke(this@CartProductAdapterItem)
            }
        }
    }

    /**
     * Binds the generated view binding to the row inflated from layoutId.
     */
    override fun createBinding(view: View): ProductAddonsBinding {
        return ProductAddonsBinding.bind(view)
    }
}
