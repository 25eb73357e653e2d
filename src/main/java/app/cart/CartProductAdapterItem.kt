/*
 * A list row that shows one cart product: its name, a quantity line built from the common_count
 * string, and its cost formatted with the given currency symbol.
 */
package app.cart

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.ProductCountBinding
import app.format.formatCurrency

data class CartProductAdapterItem(
    private val id: String,
    private val name: String,
    private val count: Int,
    private val cost: Float,
    private val currencySymbol: String
) : ListItem<ProductCountBinding>() {

    /**
     * The row identity comes from the product id, while layoutId names the cart product layout
     * that createBinding binds.
     */
    override var itemId: String = id
    override var layoutId: Int = R.layout.row_cart_product

    override fun createBinding(view: View) = ProductCountBinding.bind(view)

    override fun bind(viewBinding: ProductCountBinding, position: Int) = with(viewBinding) {
        productTitleText.text = name
        productCountText.text = root.resources.getString(R.string.common_count, count)
        productCostLabel.text = cost.formatCurrency(currencySymbol, true)
    }
}
