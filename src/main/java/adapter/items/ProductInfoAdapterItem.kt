/*
 * Binds the product header row: title, image, description, a price span built by
 * OrderingFormatter, and an attributes button that hands the attribute list to
 * onProductAttributesClick. The button is visible only when a listed nutrition attribute is
 * present. On every bind, its border, text and icons are tinted with the primary colour of the app
 * colour scheme.
 */
package adapter.items

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.binding.ProductDetailBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.ordering.Price
import com.dalteza.fusionapplication.data.model.response.ordering.ProductAttribute
import com.dalteza.fusionapplication.utility.appComponent
import com.dalteza.fusionapplication.utility.dpToPx
import com.dalteza.fusionapplication.utility.setStrokeAndColor
import app.format.hasText
import app.format.loadImage
import app.format.setTextOrGone
import app.ordering.OrderingFormatter

data class ProductInfoAdapterItem(
    val id: String,
    val title: String,
    private val description: String?,
    private val priceList: ArrayList<Price>,
    private val currencySymbol: String,
    private val soldOutText: String?,
    private val imageUrl: String?,
    private val attributes: ArrayList<ProductAttribute>,
    private val isSoldOut: Boolean,
    private val onProductAttributesClick: (ArrayList<ProductAttribute>) -> Unit
) : ListItem<ProductDetailBinding>() {
    interface Callback {
        fun onShowAttributes(attributes: ArrayList<ProductAttribute>)
    }


    override val itemId: String
        get() = id
    override val layoutId: Int
        get() = R.layout.row_product_info

    override fun bind(viewBinding: ProductDetailBinding, position: Int) {
        val context = viewBinding.root.context
        viewBinding.titleView.text = title
        viewBinding.productImageView.loadImage(imageUrl)
        viewBinding.productImageView.isVisible = imageUrl.hasText()

        // Only the first entry of priceList is used, and first() throws NoSuchElementException on
        // an empty list, so priceList must hold at least one price.
        viewBinding.priceView.text = OrderingFormatter.buildPriceSpan(
            priceList.first().price, soldOutText, isSoldOut, attributes, currencySymbol, context
        )

        viewBinding.descriptionView.setTextOrGone(description)

        // Nutrition attributes that make the attributes button visible
        val attributeNames = hashSetOf(
            "total_calories",
            "weight",
            "total_carb",
            "total_fat",
            "total_protein"
        )
        // This becomes true as soon as any attribute name matches the set exactly. For example, an
        // attribute named weight shows the button, while one named Weight does not.
        val showCaloriesButton = attributes.any { attribute ->
            attributeNames.contains(attribute.name)
        }

        viewBinding.productAttributesView.isVisible = showCaloriesButton
        viewBinding.productAttributesView.setOnClickListener {
            onProductAttributesClick(attributes)
        }

        val color = context.appComponent.colorScheme().primaryColor

        // The cast requires the button's background to be a GradientDrawable; any other background
        // throws ClassCastException here.
        val drawable = viewBinding.productAttributesView.background as GradientDrawable
        // The corner radius is 5dp and the stroke width is 1dp, both converted to pixels by
        // dpToPx.
        val radius = dpToPx(5f, context)
        val width = dpToPx(1f, context)
        val backgroundColor = ContextCompat.getColor(context, R.color.white)

        setStrokeAndColor(backgroundColor, drawable, color, radius, width)

        viewBinding.productAttributesView.setTextColor(color)
        // compoundDrawables always returns four slots in left, top, right, bottom order, with null
        // for any that are unset, hence the safe call.
        viewBinding.productAttributesView.compoundDrawables.forEach { drawable ->
            drawable?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    override fun createBinding(view: View) = ProductDetailBinding.bind(view)
}
