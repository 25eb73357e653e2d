/*
 * Builds and keeps the option list for one product screen, then turns the user's choices into a
 * cart entry. setProduct fills the shared items list with a product header, optional size radios,
 * one radio or checkbox group per option, a quantity row and, when editing, a remove row, and then
 * refreshList sends the list to the view. Taps come back through the small callback classes, which
 * replace entries in items with copies and send the list again. addCurrentToCart walks the same
 * list to assemble a CartProduct. setView must be called for any output, and until setProduct runs
 * the cart and remove actions do nothing and the total is 0.
 */
package com.dalteza.fusionapplication.feature.ordering.productoptions

import com.castellana200.castellana200.R
import adapter.items.AdditiveOptionAdapterItem
import adapter.items.CheckboxOptionAdapterItem
import com.dalteza.fusionapplication.common.base.list.ListItem
import adapter.items.ProductInfoAdapterItem
import adapter.items.RadioItemAdapterItem
import adapter.items.RemoveOptionAdapterItem
import app.format.formatSignedCurrency
import app.menu.items.SectionHeaderItem
import app.ordering.toProductDetailItem
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.response.ordering.Item
import com.dalteza.fusionapplication.data.model.response.ordering.Option
import com.dalteza.fusionapplication.data.model.response.ordering.Price
import com.dalteza.fusionapplication.data.model.response.ordering.Product
import com.dalteza.fusionapplication.data.model.response.ordering.ProductAttribute
import com.dalteza.fusionapplication.data.model.response.ordering.SelectType
import com.dalteza.fusionapplication.feature.ordering.model.CartAddon
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct
import com.dalteza.fusionapplication.feature.ordering.productoptions.model.ProductEditMode
import java.util.Locale
import java.util.UUID
import kotlin.math.max

class ProductOptionsPresenter(private val resourceWrapper: ResourceWrapper) {

    interface ProductOptionsView {
        fun presentAddToCart(cartSelection: CartProduct)
        fun presentListItems(
            items: List<ListItem<*>>,
            additiveCount: Int,
            totalCost: Float,
            canAddToCart: Boolean
        )

        fun presentProductAttributes(attributeList: ArrayList<ProductAttribute>)
        fun presentRemoveFromCart(product: Product)
    }

    /**
     * Nullable so that setView(null) can detach the screen; every view call is made with ?. and is
     * skipped while detached.
     */
    private var view: ProductOptionsView? = null
    private var product: Product? = null
    /**
     * Group id that marks the size radios: "Product_Size" for sizes built from priceList, or the
     * id of an option named "size". It stays uninitialized when neither exists, and addToCart
     * checks for that before reading it.
     */
    private lateinit var sizeId: String
    private var cartProductId: String? = null
    private var productNote: String? = null
    private var position: Int = -1
    private var quantity: Int = 0
    /**
     * Non-null while a required group still needs a choice; refreshList turns any non-blank value
     * into canAddToCart = false.
     */
    private var errorFieldId: String? = null // ID grupo faltante
    private var items = ArrayList<ListItem<*>>()

    /**
     * Sums the first price entry and the cost of every selected radio and checkbox. For example,
     * base 5.00 plus a size radio at +2.00 plus a checkbox at 0.75 gives 7.75. Quantity rows do
     * not change the sum.
     */
    private fun getTotalPrice(): Float {
        val currentProduct = product ?: return 0f
        var total = currentProduct.priceList[0].price
        items.forEach { item ->
            when (item) {
                is RadioItemAdapterItem -> if (item.isSelected) total += item.cost
                is CheckboxOptionAdapterItem -> if (item.isSelected) total += item.cost
            }
        }
        // Clamps to zero so negative option costs can never yield a negative total.
        return max(total, 0f)
    }

    /**
     * Walks items in list order and collects the product info, chosen size, selected add-ons and
     * quantity into one CartProduct for the view.
     */
    private fun addToCart(product: Product) {
        val basePrice = product.priceList?.firstOrNull()?.price ?: 0f
        var sizePrice = 0f
        val cartAddons = arrayListOf<CartAddon>()
        var sizeId = ""
        var sizeName = ""
        var productId = ""
        var productName = ""
        var sideQuantity = 1

        // With only one price the product has no size radios, so that single entry is taken as the
        // size.
        if (product.priceList.size == 1) {
            val item = product.priceList.first()
            sizePrice = item.price
            sizeId = item.id
            sizeName = item.name
        }

        items.forEach { item ->
            when (item) {
                is ProductInfoAdapterItem -> {
                    productId = item.itemId
                    productName = item.title
                }

                is RadioItemAdapterItem -> {
                    if (item.isSelected) {
                        // The size check is skipped entirely when sizeId was never set by
                        // setProduct.
                        if (this::sizeId.isInitialized) {
                            // The inner sizeId here is the local variable and is still empty until
                            // a size is taken. A selected radio becomes the size if it is in the
                            // size group and no size is taken yet, or if it is in the
                            // "Product_Size" group. In either case the product must not have
                            // exactly one price.
                            if (((this.sizeId == item.groupId) && sizeId.isEmpty() || item.groupId == "Product_Size") && product.priceList.size != 1) {
                                sizeId = item.itemId
                                sizeName = item.name
                                // Radio cost is the gap from the first price, so adding it back
                                // gives that size's own price. For example, prices [5, 7] give the
                                // second radio a cost of 2, so sizePrice = 5 + 2 = 7.
                                sizePrice = basePrice + item.cost
                            }
                        }
                        // Marks the add-on as default when its option group has any default item,
                        // not only when this item is the default one.
                        val isDefault =
                            this@ProductOptionsPresenter.product?.options?.find { it.id == item.groupId }
                                ?.items?.any { it.defaultFlag == "1" } ?: false
                        cartAddons.add(
                            CartAddon(
                                item.groupName,
                                item.groupId,
                                item.name,
                                item.itemId,
                                item.cost,
                                SelectType.SINGLE,
                                isDefault = isDefault
                            )
                        )
                    }
                }

                is CheckboxOptionAdapterItem -> {
                    if (item.isSelected) {
                        cartAddons.add(
                            CartAddon(
                                item.groupName,
                                item.groupId,
                                item.name,
                                item.id,
                                item.cost,
                                SelectType.MULTI,
                                isDefault = false
                            )
                        )
                    }
                }

                is AdditiveOptionAdapterItem -> {
                    // The last quantity row in the list wins; the value stays 1 if there is no
                    // such row.
                    sideQuantity = item.count
                }
            }
        }
        // Keeps the cart id passed to setProduct; only a new selection gets a fresh random UUID.
        val cartId = cartProductId ?: UUID.randomUUID().toString()
        val cartSelection = CartProduct(
            cartId,
            productId,
            productName,
            productNote ?: "",
            position,
            quantity,
            sizeId,
            sizeName,
            basePrice,
            sizePrice,
            getTotalPrice(),
            sideQuantity,
            cartAddons.sortedBy { it.groupName }
        )

        view?.presentAddToCart(cartSelection)
    }

    /**
     * Replaces the matching quantity row with a copy holding the new count. An unknown id leaves
     * the list unchanged and skips the refresh.
     */
    private fun updateQuantity(itemId: String, count: Int) {
        val index =
            items.indexOfFirst { it is AdditiveOptionAdapterItem && it.itemId == itemId }
        if (index >= 0) {
            val item = items[index] as AdditiveOptionAdapterItem
            items[index] = item.copy(count = count)
            refreshList()
        }
    }

    /**
     * Flips one checkbox by swapping in a copy; other checkboxes in the same group are not
     * touched.
     */
    private fun toggleItem(itemId: String) {
        val index =
            items.indexOfFirst { it is CheckboxOptionAdapterItem && it.id == itemId }
        if (index >= 0) {
            val item = items[index] as CheckboxOptionAdapterItem
            items[index] = item.copy(isSelected = !item.isSelected)
            refreshList()
        }
    }

    private fun presentAttributes(attributes: ArrayList<ProductAttribute>) {
        view?.presentProductAttributes(attributes)
    }

    /**
     * Rebuilds the list so that in the given group only the tapped radio stays selected and all
     * others are cleared. Items outside the group are reused as they are.
     */
    private fun updateSelection(groupId: String, itemId: String) {
        val newList = ArrayList<ListItem<*>>(items.size)
        items.forEach { item ->
            if (item is RadioItemAdapterItem && item.groupId == groupId) {
                newList.add(item.copy(isSelected = item.itemId == itemId))
            } else {
                newList.add(item)
            }
        }
        items = newList
        // Choosing an item in the group that blocked the cart clears the block, so the next
        // refresh allows adding.
        if (groupId == errorFieldId) {
            errorFieldId = null
        }
        refreshList()
    }

    private fun removeFromCart() {
        product?.let { view?.presentRemoveFromCart(it) }
    }

    /**
     * Reports a quantity of 0 when the list has no quantity row.
     */
    private fun refreshList() {
        val sideQuantity =
            items.indexOfFirst { it is AdditiveOptionAdapterItem }
                .takeIf { it >= 0 }
                ?.let { (items[it] as AdditiveOptionAdapterItem).count } ?: 0
        view?.presentListItems(
            items = items, additiveCount = sideQuantity,
            totalCost = getTotalPrice(),
            canAddToCart = errorFieldId.isNullOrBlank()
        )
    }

    fun addCurrentToCart() {
        product?.let { addToCart(it) }
    }

    /**
     * Resets all per-product state and rebuilds items from scratch, so it can be called again for
     * another product or edit.
     */
    fun setProduct(
        product: Product,
        note: String?,
        position: Int,
        quantity: Int,
        currencySymbol: String,
        productEditMode: ProductEditMode,
        sideQuantity: Int,
        cartProductId: String?,
        selectedSizeIndex: Int,
        isStoreOpen: Boolean,
        errorFieldId: String?
    ) {
        this.product = product
        this.cartProductId = cartProductId
        productNote = note
        this.position = position
        this.quantity = quantity
        this.errorFieldId = errorFieldId

        items.clear()
        items.add(
            product.toProductDetailItem(
                currencySymbol = currencySymbol,
                onProductAttributesClick = AttributesCallback(this)::onShowAttributes
            )
        )
        // Size radios are built only when there are two or more prices.
        if (product.priceList.size > 1) {
            items.add(
                SectionHeaderItem(
                    resourceWrapper.getString(R.string.ordering_size),
                    resourceWrapper.getString(R.string.ordering_required)
                )
            )
            product.priceList.forEachIndexed { index, item ->
                val defaultPrice = product.priceList[0].price
                val cost = item.price - defaultPrice
                sizeId = "Product_Size"
                items.add(
                    RadioItemAdapterItem(
                        id = item.id,
                        groupId = sizeId,
                        name = item.name,
                        groupName = resourceWrapper.getString(R.string.ordering_size),
                        price = cost.formatSignedCurrency(currencySymbol),
                        cost = cost,
                        isSelected = index == selectedSizeIndex, //mapa indice
                        isSoldOut = false,
                        soldOutText = "",
                        isProductSoldOut = (product.soldOut == "1") || !isStoreOpen,
                        onRadioItemSelect = SizeSelectCallback(this)::onSelectItem
                    )
                )
            }
        }
        product.options.forEach { opt ->
            if (opt.selectType == SelectType.MULTI) {
                items.add(SectionHeaderItem(opt.name, null))
                opt.items.forEach { itm ->
                    items.add(
                        CheckboxOptionAdapterItem(
                            groupId = opt.id,
                            groupName = opt.name,
                            id = itm.id,
                            name = itm.name,
                            cost = itm.price,
                            isSelected = (itm.defaultFlag == "1" && itm.soldOut != "1"),
                            isSoldOut = (itm.soldOut == "1"),
                            soldOutText = itm.priceText,
                            currencySymbol = currencySymbol,
                            isProductSoldOut = (product.soldOut == "1") || !isStoreOpen,
                            onCheckChanged = ToggleCallback(this)::onToggle
                        )
                    )
                }
            } else if (opt.selectType == SelectType.SINGLE) {
                // The group is labeled required when any of its items is flagged default.
                val requiredHeader = opt.items.any { it.defaultFlag == "1" }
                items.add(
                    SectionHeaderItem(
                        opt.name,
                        if (requiredHeader) resourceWrapper.getString(R.string.ordering_required) else null
                    )
                )
                // An option whose name is "size" in any letter case takes over as the size group,
                // replacing "Product_Size".
                if (opt.name.lowercase(Locale.getDefault()) == "size") {
                    sizeId = opt.id
                }
                opt.items.forEach { itm ->
                    items.add(
                        RadioItemAdapterItem(
                            id = itm.id,
                            groupId = opt.id,
                            name = itm.name,
                            groupName = opt.name,
                            price = itm.price.formatSignedCurrency(currencySymbol),
                            cost = itm.price,
                            isSelected = (itm.defaultFlag == "1" && itm.soldOut != "1"),
                            isSoldOut = (itm.soldOut == "1"),
                            soldOutText = itm.priceText,
                            isProductSoldOut = (product.soldOut == "1") || !isStoreOpen,
                            onRadioItemSelect = SelectionCallback(this)::onSelectItem
                        )
                    )
                }
            }
        }
        items.add(
            AdditiveOptionAdapterItem(
                id = product.productID,
                count = sideQuantity,
                isProductSoldOut = (product.soldOut == "1") || !isStoreOpen,
                onAmountChanged = QuantityCallback(this)::onUpdateQuantity
            )
        )
        // The remove row is added only when editing an item already in the cart.
        if (productEditMode == ProductEditMode.UPDATE) {
            items.add(RemoveOptionAdapterItem(RemoveCallback(this)::onRemove))
        }
        refreshList()
    }

    /**
     * Each callback class holds the presenter and forwards one adapter event to the matching
     * private method. This is how list rows reach presenter state without that state being public.
     */
    private class QuantityCallback(private val presenter: ProductOptionsPresenter) :
        AdditiveOptionAdapterItem.Callback {
        override fun onUpdateQuantity(itemId: String, count: Int) =
            presenter.updateQuantity(itemId, count)
    }

    private class ToggleCallback(private val presenter: ProductOptionsPresenter) :
        CheckboxOptionAdapterItem.Callback {
        override fun onToggle(itemId: String) = presenter.toggleItem(itemId)
    }

    private class AttributesCallback(private val presenter: ProductOptionsPresenter) :
        ProductInfoAdapterItem.Callback {
        override fun onShowAttributes(attributes: ArrayList<ProductAttribute>) =
            presenter.presentAttributes(attributes)
    }

    private class SelectionCallback(private val presenter: ProductOptionsPresenter) :
        RadioItemAdapterItem.Callback {
        override fun onSelectItem(groupId: String, itemId: String) =
            presenter.updateSelection(groupId, itemId)
    }

    /**
     * Does the same as SelectionCallback, so size taps also go through updateSelection.
     */
    private class SizeSelectCallback(private val presenter: ProductOptionsPresenter) :
        RadioItemAdapterItem.Callback {
        override fun onSelectItem(groupId: String, itemId: String) =
            presenter.updateSelection(groupId, itemId)
    }

    private class RemoveCallback(
        private val presenter: ProductOptionsPresenter
    ) : RemoveOptionAdapterItem.Callback {
        override fun onRemove() = presenter.removeFromCart()
    }

    /**
     * Replaces the current view; later refreshes and cart events go only to this one.
     */
    fun setView(view: ProductOptionsView?) {
        this.view = view
    }
}
