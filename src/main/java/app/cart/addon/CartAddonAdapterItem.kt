/*
 * Shows one add-on line in the cart: a title, an out-of-stock label and a total cost. Each part is
 * styled by the item's stock, removal, count and price-change flags, and the cost carries an arrow
 * that shows which way the price moved. Tapping the title passes uniqueProductId to
 * onAddonClicked.
 */
package app.cart.addon

import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import app.format.HtmlUtils
import app.format.formatCurrency
import app.format.setDrawables

import app.ui.binding.AddonCostBinding

import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.ordering.SelectType
import com.dalteza.fusionapplication.utility.UiHelper

data class CartAddonAdapterItem(
  override val id: String,
  override val uniqueProductId: String,
  override val categoryId: String,
  override val categoryName: String?,
  override val name: String?,
  override val productCount: Int,
  override val cost: Float,
  override val currencySymbol: String,
  override val type: SelectType,
  override val isOutOfStock: Boolean,
  override val isParentProductOutOfStock: Boolean,
  override val isParentProductRemoved: Boolean,
  override val priceChange: Float,
  override val isRequired: Boolean,
  override val onAddonClicked: (String) -> Unit
) : ProductOptionItem<AddonCostBinding>(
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

  /**
   * The row identity is the add-on id, not uniqueProductId, which is the value the click callback
   * receives.
   */
  override val itemId get() = id

  override val layoutId: Int = R.layout.row_cart_addon

  override fun createBinding(view: View): AddonCostBinding = AddonCostBinding.bind(view)

  override fun bind(viewBinding: AddonCostBinding, position: Int) {
    val context = viewBinding.root.context
    viewBinding.addonTitle.apply {
      // A null category is left out of the title. Each cast to String below holds only because one
      // branch touches this untouched string.
      var finalTitle: CharSequence =
        if (categoryName != null) "${name.orEmpty()} ($categoryName)" else name.orEmpty()
      // Branch order sets priority. A removed parent that is out of stock gets strikethrough plus
      // grey. A removed parent that is still in stock falls through, so with count 0 the title is
      // only struck through.
      if (isParentProductRemoved && isParentProductOutOfStock) {
        finalTitle = HtmlUtils.withColor(
          HtmlUtils.strikeThrough(finalTitle as String),
          ContextCompat.getColor(context, R.color.button_disabled)
        )
      } else if (isParentProductOutOfStock || isOutOfStock) {
        // Out of stock here only greys the title with no strikethrough, unlike the cost below.
        finalTitle = HtmlUtils.colored(
          finalTitle as String,
          ContextCompat.getColor(context, R.color.button_disabled)
        )
      } else if (productCount == 0) {
        finalTitle = HtmlUtils.strikeThrough(finalTitle as String)
      }
      text = finalTitle
      setOnClickListener { onAddonClicked(uniqueProductId) }
    }

    // Only the add-on's own stock drives the label; a parent that is out of stock greys the text
    // but shows no label.
    viewBinding.addonStatus.isVisible = isOutOfStock

    viewBinding.addonCost.apply {
      var finalCost: CharSequence =
        (cost * productCount).formatCurrency(currencySymbol)
      when {
        // Any out-of-stock case, whether the parent's or the add-on's own, both strikes through
        // and greys the cost.
        isParentProductOutOfStock || isOutOfStock -> {
          finalCost = HtmlUtils.withColor(
            HtmlUtils.strikeThrough(finalCost as String),
            ContextCompat.getColor(context, R.color.button_disabled)
          )

        }
        productCount == 0 -> {
          finalCost = HtmlUtils.strikeThrough(finalCost as String)
        }
        // With no price change the plain formatted cost stays as it is. Any nonzero change in
        // stock with a count above 0 is highlighted.
        priceChange == .0f -> {
        }
        else -> {
          finalCost = HtmlUtils.highlight(finalCost as String)
        }
      }
      text = finalCost
      compoundDrawablePadding = UiHelper.dpToPx(6f, context).toInt()
      // The sign of priceChange picks the arrow: below zero gives down and above zero gives up.
      // Passing null clears any arrow left from an earlier bind of this view.
      if (priceChange < .0f) {
        setDrawables(
          ContextCompat.getDrawable(context, R.drawable.ic_arrow_down)
        )
      } else if (priceChange > .0f) {
        setDrawables(
          ContextCompat.getDrawable(context, R.drawable.ic_arrow_up)
        )
      } else {
        setDrawables(null)
      }

    }
  }
}
