/*
 * Turns a past order into receipt rows for the view, and rebuilds that order as a fresh cart when
 * the user orders again. loadReceipt maps an OrderHistoryModel straight to list items. Reordering
 * is asynchronous: reorderAgain asks the interactor for the vendor, and the answer arrives in
 * onVendorLoaded. That answer flows through handleVendor, then addItemsFromMenu, which calls
 * createAddon and createCartProduct, and ends in presentReorderResult. That last step fills
 * CartManager and tells the view whether the new cart matches the old order.
 */
package com.dalteza.fusionapplication.feature.ordering.receipt

import com.dalteza.fusionapplication.common.base.list.ListItem
import app.ordering.CartManager
import app.ordering.toCartItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.response.OpenCloseTime
import com.dalteza.fusionapplication.data.model.response.ordering.MenuItems
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.dalteza.fusionapplication.data.model.response.ordering.OrderItem
import com.dalteza.fusionapplication.data.model.response.ordering.OrderStatus
import com.dalteza.fusionapplication.data.model.response.ordering.Product
import com.dalteza.fusionapplication.data.model.response.ordering.ReorderValidation
import com.dalteza.fusionapplication.data.model.response.ordering.SelectType
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.feature.ordering.model.CartAddon
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct
import app.adapter.items.CostSummaryAdapterItem
import app.format.formatCurrency
import app.format.formatPercent
import app.format.hasText
import receipt.ReceiptDetailsAdapterItem
import receipt.ReceiptPaymentDetailsAdapterItem
import receipt.ReceiptVendorInfoAdapterItem
import app.menu.items.SectionHeaderItem
import java.util.UUID
import kotlin.math.abs
import timber.log.Timber

/**
 * Acts as both the presenter and the interactor's callback listener, so every asynchronous result
 * (vendor, cancellation, error) returns through the override methods below.
 */
class ReceiptPresenter
(
    private val interactor: ReceiptInteractor,
    private val resourceWrapper: ResourceWrapper
) : BasePresenter(), ReceiptInteractor.ReceiptInteractorListener {

    // Nullable and reached only through safe calls, so callbacks that arrive while no view is
    // attached are dropped.
    var view: ReceiptView? = null

    init {
        // Registers this presenter before any interactor call can be made, so no callback is lost.
        interactor.setListener(this)
    }

    // Builds one cart addon, preferring reorder-validation data over the saved order values when
    // the validation covers this item id.
    private fun createAddon(
        optionId: String?,
        optionName: String?,
        selectType: SelectType?,
        itemName: String?,
        price: Float,
        itemId: String?,
        isDefaultItem: Boolean,
        savedPrice: Float,
        reorderValidation: ReorderValidation?,
        isRequired: Boolean
    ): CartAddon {
        // Matches the price change by the addon's item id, not its option id.
        val priceChange = reorderValidation?.addonPriceChanges?.find { it.productId == itemId }
        // With no price change, the difference is the current price minus the saved one. For
        // example, current 1.50 and saved 1.00 give 0.50.
        val diffPrice = priceChange?.let { it.newPrice - it.oldPrice } ?: price - savedPrice
        val price = priceChange?.newPrice ?: price

        // When validation lists selected addon ids, membership in that list alone decides the
        // default flag and the passed-in flag is ignored.
        val isDefaultItem = reorderValidation?.selectedAddonIds?.let { itemId in it } ?: isDefaultItem
        // A missing select type falls back to SINGLE, and null ids become empty strings.
        return CartAddon(
            optionName, optionId.orEmpty(), itemName, itemId.orEmpty(),
            price, selectType ?: SelectType.SINGLE, priceChange = diffPrice, required = isRequired, isDefault = isDefaultItem
        )
    }

    // Builds a fresh cart line with a new random UUID from an ordered item, its matched menu
    // product and the addons already prepared for it.
    private fun createCartProduct(
        product: Product, menuTitle: String, menuId: Int,
        menuIndex: Int, orderItem: OrderItem, selectedAddons: ArrayList<CartAddon>, reorderValidation: ReorderValidation?
    ): CartProduct {
        // The first price-list entry is treated as the product's base price, or 0 when the list is
        // empty or null.
        val defaultPrice = product.priceList?.firstOrNull()?.price ?: 0.0f
        val priceOption = product.priceList?.find { it.id == orderItem.priceId }
        //if price_id wasn't sent to the order endpoint, we look it up in the price list or leave it empty
        val priceId = orderItem.priceId ?: priceOption?.id ?: ""
        //if price_id wasn't sent to the order endpoint, we look up the size name in the price list or leave it empty
        val priceName = priceOption?.name ?: ""

        //without a matching price option the size price falls back to 0
        val sizePriceCost = priceOption?.price ?: 0.0f
        // Sums each selected addon's cost for the unit price, which is the base price plus addons
        // and does not include the chosen size price.
        var addonsPrice = 0.0f
        for (addon in selectedAddons) {
            addonsPrice += addon.cost
        }
        val unitPrice = defaultPrice + addonsPrice

        // A validation price change wins. Otherwise the difference is the size price minus the
        // saved custom price, so a size price of 7.0 and a custom price of 6.5 give 0.5.
        val priceChanges = reorderValidation?.productPriceChanges
        val priceChange = priceChanges?.find { it.productId == product.productID }
        val priceDiff = priceChange?.let { it.newPrice - it.oldPrice }
            ?: (sizePriceCost - (orderItem.customPrice?.toFloatOrNull() ?: 0.0f))

        val unavailableProductIds = reorderValidation?.unavailableProductIds
        // Validation's unavailable list, when present, decides sold-out status alone. Otherwise
        // the product's own soldOut flag "1" is used.
        val isSoldOut = unavailableProductIds?.contains(product.productID) ?: (product.soldOut == "1")
        val price = priceChange?.newPrice ?: sizePriceCost
        // A missing quantity is treated as 1.
        val quantity = orderItem.quantity?.toInt() ?: 1
        return CartProduct(
            UUID.randomUUID().toString(),
            product.productID,
            product.productName,
            menuTitle,
            menuId,
            menuIndex,
            priceId,
            priceName,
            defaultPrice,
            price,
            unitPrice,
            quantity,
            selectedAddons,
            isSoldOut,
            priceDiff
        )
    }

    // Matches each ordered item to the first menu containing its product id. Items removed by
    // validation, or absent from every menu, are silently left out, which presentReorderResult
    // later detects as a size mismatch.
    private fun addItemsFromMenu(menuItems: ArrayList<MenuItems>) {
        val cartProducts = arrayListOf<CartProduct>()
        val order: OrderHistoryModel = interactor.getOrder()
        val orderItems = order.orderItems ?: return
        for (item in orderItems) {
            if (order.reorderValidation?.removedProductIds?.contains(item.productId) == true) {
                continue
            }
            val menuItemIndex = menuItems.indexOfFirst { menu ->
                menu.products.any { it.productID == item.productId }
            }

            if (menuItemIndex >= 0) {

                val menuItem = menuItems[menuItemIndex]
                val product = menuItem.products.first { it.productID == item.productId }
                val addons = arrayListOf<CartAddon>()

                // Products with more than one price get a synthetic required "Product_Size" addon,
                // so the chosen size shows among the addons.
                if (product.priceList.size > 1) {

                    val priceList = product.priceList.first().price
                    val priceOption = product.priceList.find { it.id == item.priceId }
                    // Extra cost of the chosen size over the first price. For example, a base of
                    // 5.0 and a size of 7.0 give 2.0.
                    val optionPrice = (priceOption?.price ?: 0.0f) - priceList
                    // a size without extra cost keeps no difference, otherwise the saved custom price is compared to the base price
                    val finalExtraPriceForOption = if (optionPrice == 0.0f) optionPrice else
                        (item.customPrice?.toFloatOrNull() ?: 0.0f) - priceList

                    // The value passed as savedPrice is the saved custom price minus the base.
                    // With a custom price of 7.0 the addon's difference is 2.0 - 2.0 = 0, so an
                    // unchanged size shows no change. A zero-cost size passes 0 and also shows
                    // none.
                    addons.add(
                        createAddon(
                            "Product_Size",
                            resourceWrapper.getString(R.string.ordering_size),
                            SelectType.SINGLE,
                            priceOption?.name,
                            optionPrice,
                            "Product_Size",
                            false,
                            finalExtraPriceForOption,
                            null,
                            true
                        )
                    )
                }

                // Addons removed by validation are matched by option id and skipped.
                for (optionD in item.addons ?: listOf()) {
                    val isRemoved =
                        order.reorderValidation?.removedAddonIds?.contains(optionD.optionId)
                            ?: false
                    if (isRemoved) continue

                    val option = product.options?.find { it.id == optionD.optionId }
                    val optionItem = option?.items?.find { it.id == optionD.itemId }
                    //case when option is removed from endpoint but exist in the order data
                    if (option != null && optionItem != null) {
                        // The saved price text of the ordered addon, parsed to a float (0 when
                        // absent or unparsable), is passed to createAddon as its savedPrice.
                        val isDefaultItem = optionD.priceText?.toFloatOrNull() ?: 0.0f
                        // An option counts as required when any one of its items carries the
                        // required flag "1".
                        val isRequired = option.items?.any { item -> item.requiredFlag == "1" } == true
                        addons.add(
                            createAddon(
                                option.id,
                                option.name,
                                option.selectType,
                                optionItem.name,
                                optionItem.price,
                                optionItem.id,
                                optionItem.defaultFlag == "1",
                                isDefaultItem,
                                order.reorderValidation,
                                isRequired
                            )
                        )
                    }
                }

                cartProducts.add(
                    createCartProduct(
                        product,
                        menuItem.menuItemTitle,
                        menuItem.id,
                        menuItemIndex,
                        item,
                        addons,
                        order.reorderValidation
                    )
                )
            }

        }
        // Runs even when nothing matched, so the view always gets either a reorder result or the
        // no-products message.
        presentReorderResult(cartProducts, order)
    }

    private fun handleVendor(vendor: Vendor?) {
        vendor?.let {
            // A vendor flagged "0" or without a menu is reported as unavailable, together with its
            // name and opening hours.
            if (it.details?.isAvailable == "0" || it.menu == null) {
                Timber.d("Vendor Unavailable: " + vendor.details?.vendorID)

                view?.hideLoading()
                view?.presentVendorUnavailable(
                    it.details?.name,
                    it.details?.openingHours ?: mapOf()
                )
            } else {
                // Sets the vendor and initializes the cart before the menu is read, so the cart
                // products set afterwards belong to this vendor.
                CartManager.setVendor(vendor)
                CartManager.initialize(vendor)
                addItemsFromMenu(it.menu!!)
            }
        } ?: run {
            Timber.d("Vendor missing, order: " + interactor.getOrder().orderId)
            view?.hideLoading()
            view?.presentVendorUnavailable()
        }
    }

    private fun presentReorderResult(
        productsList: ArrayList<CartProduct>,
        order: OrderHistoryModel,
    ) {
        // Needs at least one available product. Otherwise the cart is left untouched and the
        // no-products message is shown.
        if (productsList.isNotEmpty() && productsList.find { it.isAvailable } != null) {
            // The cart is filled before the comparison checks, so it is populated whichever of the
            // two messages follows.
            CartManager.setCartProducts(productsList)
            view?.hideLoading()
            var totalPrice = 0.0f
            productsList.forEach {
                totalPrice += it.price * it.quantity
            }

            // Checks run in order and the first failing one reports a changed order. A
            // reorderValidity of "1" or "2" counts as changed straight away.
            if (order.reorderValidity == "1" || order.reorderValidity == "2") {
                return view?.presentOrderAgainOrderChanged() ?: Unit
            }

            // A count mismatch means some ordered items were skipped while matching.
            if (order.orderItems?.size != productsList.size) {
                return view?.presentOrderAgainOrderChanged() ?: Unit
            }

            // The saved total is compared with the product total plus delivery and tip, within
            // 0.1. For example, 20.0 against 17.05 + 2.0 + 1.0 differs by 0.05 and passes.
            if (abs(order.orderTotal - (totalPrice + order.deliveryCost + order.tipCost)) >= 0.1) {
                return view?.presentOrderAgainOrderChanged() ?: Unit
            }

            // Any product carrying a nonzero price difference marks the order as changed.
            productsList.find { it.priceChange != 0.0f }?.let {
                return view?.presentOrderAgainOrderChanged() ?: Unit
            }

            return view?.presentOrderAgain() ?: Unit
        }
        view?.hideLoading()
        view?.presentNoAvailableProducts()

    }

    // Only hides loading and logs the message, so the view shows nothing about the failure.
    override fun onError(errorMessage: String?) {
        view?.hideLoading()
        Timber.d(errorMessage)
    }

    // Shows loading first; either onOrderCancelled or onError later hides it.
    fun cancelOrder(orderId: String) {
        view?.showLoading()
        interactor.cancelOrder(orderId)
    }

    override fun onOrderCancelled(orderId: String) {
        view?.hideLoading()
        view?.presentOrderCancelled(orderId)
    }

    fun attachView(view: ReceiptView?) {
        this.view = view
    }

    // Builds the receipt rows in a fixed order: vendor info, order details, a section header, one
    // row per item, an optional cost summary, then payment details.
    fun loadReceipt(
        order: OrderHistoryModel,
        currencySymbol: String
    ) {
        val orderList = arrayListOf<ListItem<*>>()

        //vendor information
        val vendorProfileIdText =
            if (order.vendorBusinessNumberName.hasText() && order.vendorBusinessNumber.hasText()) order.vendorBusinessNumberName + " : " + order.vendorBusinessNumber else null
        orderList.add(
            ReceiptVendorInfoAdapterItem(
                order.vendorName,
                order.vendorLocation,
                vendorProfileIdText,
                onClose = { view?.presentCloseReceipt() }
            )
        )

        //order details information
        val addressTemp = StringBuilder()
        // Joins date and time with a space and adds the location after " - ", so the result reads
        // "date time - location". Separators are added only after some text, so missing parts
        // leave no stray separators.
        if (!order.deliveryDate.isNullOrBlank()) {
            addressTemp.append(order.deliveryDate)
        }
        if (!order.deliveryTime.isNullOrBlank()) {
            if (addressTemp.isNotBlank()) {
                addressTemp.append(" ")
            }
            addressTemp.append(order.deliveryTime)
        }
        if (!order.deliveryLocation.isNullOrBlank()) {
            if (addressTemp.isNotBlank()) {
                addressTemp.append(" - ")
            }
            addressTemp.append(order.deliveryLocation)
        }


        orderList.add(
            ReceiptDetailsAdapterItem(
                order.orderId,
                order.status,
                order.statusText,
                order.invoiceNumber,
                order.orderDate,
                addressTemp.toString(),
                order.collectionCode,
                order.customFields,
                onFinishedLayingOut = {
                    view?.presentInitialScrollPosition()
                }
            )
        )


        //order items information
        orderList.add(
            SectionHeaderItem(
                resourceWrapper.getString(R.string.ordering_your_order)
            )
        )

        order.orderItems?.forEach {
            // Item rows are built with empty click callbacks.
            orderList.add(it.toCartItem(currencySymbol, {}, {}))
        }

        //summary information
        val discount = if(order.costDiscount != 0.0f) order.costDiscount.formatCurrency(currencySymbol) else null
        val deliveryPrice = if(order.deliveryCost != 0.0f) order.deliveryCost.formatCurrency(currencySymbol) else null
        val taxCost = if(order.taxCost != 0.0f) order.taxCost.formatCurrency(currencySymbol) else null
        // The tip text is the bracketed percentage, a space and the amount. Without tip details it
        // starts with just the space.
        val tip = if(order.tipCost != 0.0f) {
            val percentage = order.tipDetails?.let {
                resourceWrapper.getString(R.string.common_text_in_brackets, formatPercent(it.percentage))
            } ?: ""
            percentage + " " + order.tipCost.formatCurrency(currencySymbol)
        }
        else null

        // The summary is added only when discount, delivery or tax is nonzero, so a tip alone does
        // not produce a summary row.
        if (discount != null || deliveryPrice != null || taxCost != null) {
            val orderSubtotal = order.ordersubtotal.formatCurrency(currencySymbol)

            orderList.add(CostSummaryAdapterItem(
                subTotal = orderSubtotal,
                tax = taxCost,
                taxName = order.taxName,
                taxInclusive = order.taxInclusive,
                promotion = discount,
                delivery = deliveryPrice,
                totalCost = null,
                promoCode = order.promoCode,
                message = null,
                tip = tip,
            ))
        }

        //payment details information
        val totalOrderPrice = if(order.status != OrderStatus.REJECTED) order.costTotalDiscounted else 0f
        // A missing last-four value is formatted as an empty string into the card text.
        val cardNumber = resourceWrapper.getString(R.string.card_numbers, order.cardLastFourDigits ?: "")
        val totalOrderPriceFormatted = totalOrderPrice.formatCurrency(currencySymbol, true)
        orderList.add(
            ReceiptPaymentDetailsAdapterItem(
                order.cardBrand,
                cardNumber,
                totalOrderPriceFormatted,
                order.paymentStatus,
                order.paymentType
            )
        )

        view?.presentReceiptDetails(orderList)
    }

    // Tracking and the vendor fetch happen only when the order has a vendor id. The result returns
    // in onVendorLoaded.
    fun reorderAgain() {
        view?.showLoading()
        interactor.getOrder().vendorId?.let {
            view?.trackOrderAgainEvent(it)
            interactor.fetchVendor(it)
        }
    }

    override fun onVendorLoaded(vendor: Vendor?) {
        // A null vendor is ignored here, so handleVendor is only ever called with a non-null
        // vendor from this callback.
        vendor?.let { handleVendor(it) }
    }

    interface ReceiptView : BasePresenter.BaseView {
        fun presentReceiptDetails(receiptDetails: ArrayList<ListItem<*>>)
        fun presentInitialScrollPosition()
        fun presentCloseReceipt()
        /**
         * Both arguments have defaults, so the view can be called without the vendor's name or
         * opening hours.
         */
        fun presentVendorUnavailable(
            vendorName: String? = null,
            openTimes: Map<String, OpenCloseTime> = mapOf()
        )

        fun presentOrderAgain()
        /**
         * Shown when the rebuilt cart differs from the saved order in validity, item count, total
         * or any price.
         */
        fun presentOrderAgainOrderChanged()
        fun presentNoAvailableProducts()
        fun presentOrderCancelled(orderID: String)
        fun trackOrderAgainEvent(vendorId: String)

    }
}
