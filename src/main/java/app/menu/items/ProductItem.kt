/*
 * Builds one menu product row for a list. bind fills the card binding with the title, an optional
 * image and a price line built by OrderingFormatter, then sets a click that reports the product
 * id. The row's itemId is the product id and its layout is the fixed product row. Unavailable
 * products stay clickable but are drawn faded.
 */
package app.menu.items

import android.view.View
import androidx.core.view.isVisible
import app.format.hasText
import app.format.loadImage
import app.ordering.OrderingFormatter
import app.ui.binding.ProductCardBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.ordering.Price
import com.dalteza.fusionapplication.data.model.response.ordering.ProductAttribute
import com.dalteza.fusionapplication.common.base.list.ListItem

class ProductItem(
    private val id: String,
    private val title: String,
    private val priceList: ArrayList<Price>,
    private val attributes: ArrayList<ProductAttribute>,
    private val currencySymbol: String,
    private val subtitle: String?,
    private val imageUrl: String?,
    private val unavailable: Boolean,
    private val onProductClick: (String) -> Unit,
) : ListItem<ProductCardBinding>() {
    private var label = id
    private var layoutResId: Int = R.layout.row_menu_product

    override val itemId: String get() = label

    override val layoutId: Int get() = layoutResId

    override fun bind(viewBinding: ProductCardBinding, position: Int) {
        viewBinding.productTitleView.text = title

        viewBinding.productImageView.loadImage(imageUrl)
        // The image view is hidden when imageUrl is null or has no text, but loadImage still runs
        // first with whatever value was given.
        viewBinding.productImageView.isVisible = imageUrl.hasText()

        val context = viewBinding.root.context

        // Only the first entry of priceList is used as the unit price, so the list must hold at
        // least one Price or first() throws NoSuchElementException; subtitle goes in as the status
        // text and currencySymbol as the exchange-rate symbol.
        viewBinding.productPriceView.text = OrderingFormatter.buildPriceSpan(
            unitPrice = priceList.first().price,
            status = subtitle,
            disabled = unavailable,
            attributes = attributes,
            exchangeRateSymbol = currencySymbol,
            context = context,
        )
        // The listener passes the product id rather than the title or position, and it is set even
        // when the product is unavailable.
        viewBinding.root.setOnClickListener {
            onProductClick.invoke(id)
        }

        // Unavailable rows fade the title and image to 60% but the price only to 90%; each branch
        // sets a value, so a reused view bound earlier as unavailable does not keep its fade.
        viewBinding.productTitleView.alpha = if (unavailable) 0.6f else 1f
        viewBinding.productPriceView.alpha = if (unavailable) 0.9f else 1f
        viewBinding.productImageView.alpha = if (unavailable) 0.6f else 1f
    }

    override fun createBinding(view: View): ProductCardBinding = ProductCardBinding.bind(view)
}
