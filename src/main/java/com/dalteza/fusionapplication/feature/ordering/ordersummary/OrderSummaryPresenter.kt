package com.dalteza.fusionapplication.feature.ordering.ordersummary

import app.adapter.items.CheckoutHeaderAdapterItem
import app.adapter.items.CostSummaryAdapterItem
import app.adapter.items.PaymentDetailsAdapterItem
import app.adapter.items.PlaceOrderAdapterItem
import app.cart.addon.AddonsHeaderAdapterItem
import app.cart.addon.CartAddonAdapterItem
import app.cart.addon.CartProductAdapterItem
import app.cart.addon.DeliveryOptionsAdapterItem
import app.cart.addon.ProductHeaderAdapterItem
import app.cart.addon.ProductOptionItem
import app.cart.addon.PromoCodeAdapterItem
import app.cart.addon.TermsAdapterItem
import app.cart.addon.UpdateCartAddonAdapterItem
import app.format.debounce
import app.format.formatCurrency
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.menu.items.SectionHeaderItem
import app.network.ErrorResponse
import app.ordering.CartManager
import app.ordering.findProduct
import app.ordering.mapPaymentTypes
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.customview.ListSectionHeaderView
import com.dalteza.fusionapplication.data.ApiCallback
import com.dalteza.fusionapplication.data.PaymentType
import com.dalteza.fusionapplication.data.model.response.ordering.OrderDeliveryLocationModel
import com.dalteza.fusionapplication.data.model.response.ordering.OrderDeliveryTimesModel
import com.dalteza.fusionapplication.data.model.response.ordering.OrderPriceDetails
import com.dalteza.fusionapplication.data.model.response.ordering.Product
import com.dalteza.fusionapplication.data.model.response.ordering.SelectType
import com.dalteza.fusionapplication.data.model.response.ordering.SoldOutDetail
import com.dalteza.fusionapplication.data.policy.Policy
import com.dalteza.fusionapplication.feature.ordering.model.CartAddon
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod
import policies.OrderRepository
import timber.log.Timber

/**
 * Acts as listener for interactor results and as click handler for the section headers it creates,
 * so the edit action on the order header toggles edit mode through onSectionHeaderClick.
 */
class OrderSummaryPresenter(
    private val interactor: OrderSummaryInteractor,
    private val sharedPrefWrapper: SharedPrefWrapper,
    private val resourceWrapper: ResourceWrapper,
) : BasePresenter(), OrderSummaryInteractor.Listener, ListSectionHeaderView.OnSectionHeaderClickListener {
    /**
     * Parallel lists of location names and additional costs, rebuilt by createDeliveryItem from
     * deliveryLocations and handed to the location picker; index i of both lists refers to the
     * same location.
     */
    private val locationNames = arrayListOf<String>()
    private val locationCosts = arrayListOf<Float>()

    private var view: OrderSummaryView? = null

    /**
     * Screen model in display order. Entries are found by type with indexOfFirst or find, so the
     * code relies on there being at most one cost summary, promo, payment, terms, delivery and
     * place-order item. Methods that assign into the index of the summary or payment item need
     * that item to be present.
     */
    private var items: MutableList<ListItem<*>> = mutableListOf()

    /**
     * Last list received in onDeliveryLocationsLoaded; null until then, and treated as an empty
     * list by the lookups.
     */
    private var deliveryLocations: ArrayList<OrderDeliveryLocationModel>? = null

    /**
     * True between applyPromoCode and clearPromoCode; only then does a price response rewrite the
     * promo row with its discount and result.
     */
    private var promoApplied: Boolean = false

    /**
     * Tells whether the latest price response has arrived since the last change.
     * notifySummaryChanged resets it, and both createPlaceOrderItem and checkTipping need it true
     * outside edit mode.
     */
    private var priceUpdated = false

    /**
     * Toggled by onSectionHeaderClick. hasEdits is cleared on each toggle and set by quantity,
     * removal and addon changes; handleBack reads both to decide whether to ask for confirmation.
     */
    private var isEditing = false

    private var hasEdits = false

    /**
     * Time in milliseconds of the last accepted tap on the place-order button, used to drop
     * repeated taps.
     */
    private var lastClickTime = 0L

    /**
     * Set only by setupOrder. The item builders read it, so calling them before setupOrder throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currencySymbol: String

    private var policy: Policy? = null

    /**
     * Total cost from the latest price response; checkTipping submits it unchanged when tipping is
     * disabled.
     */
    private var orderTotal: Float = 0f

    /**
     * Product ids and addon ids sent in the latest price request. updateSoldOutItems flags a
     * product or addon that is missing from them as out of stock.
     */
    private var selectedProductIds: List<String> = arrayListOf()

    private var selectedAddonIds: List<String> = arrayListOf()

    /**
     * Used as the out-of-stock exclusion flag of the price request that follows loading of
     * delivery locations.
     */
    private var isPickup: Boolean = false

    fun isEditing() = isEditing

    /**
     * Stores the inputs and builds the screen. A second call, made while items already exist, only
     * rebuilds the product block from CartManager and requests a new price. The button is created
     * while priceUpdated is false, so it starts disabled until the first price response.
     */
    fun setupOrder(policy: Policy?, currencySymbol: String, promoCode: String?, isPickup: Boolean) {
        this.policy = policy
        this.currencySymbol = currencySymbol
        this.isPickup = isPickup

        // Hidden again by onPriceDetailsLoaded, onCardsLoaded or one of the error callbacks.
        view?.showLoading()

        // Card data is only prepared when the vendor accepts pay-now; onCardsLoaded picks the card
        // afterwards.
        val paymentTypes = CartManager.vendor?.details?.paymentTypes
        if (paymentTypes?.contains(PaymentType.PAY_NOW) == true) {
            interactor.prepareCardPayment()
        }

        val hasMultiDayCategories = CartManager.vendor?.details?.hasMultiDayCategories ?: false
        // Check if adapter items exist
        if (items.isNotEmpty()) {
            // The rebuilt products are not compared with the old ones: the whole block is swapped,
            // then priced again with out-of-stock items excluded.
            insertCartProducts(CartManager.cartProducts, hasMultiDayCategories)
            refreshItems()
            notifySummaryChanged(true)
            return
        }

        // Otherwise setup from scratch
        CartManager.vendor?.details?.name?.let {
            items.add(CheckoutHeaderAdapterItem(it))
        }
        // Placeholder delivery row with no location. onDeliveryLocationsLoaded later replaces it
        // at the same position, or drops it when the list comes back empty.
        items.add(createDeliveryItem(null, null, null, null, false))
        items.add(createHeaderItem(resourceWrapper.getString(R.string.ordering_your_order), null, resourceWrapper.getString(R.string.ordering_edit_cart)))
        items.addAll(buildProductItems(CartManager.cartProducts, hasMultiDayCategories))
        // Local estimate, shown until the first price response replaces it in
        // onPriceDetailsLoaded.
        items.add(createSummaryItem())
        // Only a value of exactly 1 hides the promo row. A code stored in CartManager takes
        // precedence over the promoCode argument.
        val disablePromo = CartManager.vendor?.details?.disablePromoCode == 1
        if (!disablePromo) {
            items.add(createPromoCodeItem(CartManager.promoCode ?: promoCode, null, null, null))
        }
        items.add(createPaymentItem())
        // The terms row appears only for a policy that is not yet accepted, and its click flag is
        // taken from isMandatory.
        if (policy != null && !policy.isAccepted) {
            items.add(createTermsItem(policy.isMandatory, false, policy.isAccepted, policy.link))
        }
        items.add(createPlaceOrderItem(null, true))
        // A stored code is applied at once, which marks the promo row as pending and starts a
        // price request.
        CartManager.promoCode?.let { applyPromoCode(it) }
        refreshItems()
        refreshPlaceOrderState()
    }

    /**
     * Replaces the delivery row with a header plus a delivery row for the chosen location and
     * time. The stored CartManager location is kept when it is still offered, and so is its stored
     * time when that location still lists it. Otherwise the first location with isDefaultLocation
     * "true", or index 0, is chosen and saved back, with its first time. Example: stored "Lobby"
     * absent from [Gate, Dock (default)] gives Dock and Dock's first time. An empty list removes
     * the row without a replacement. A null response only asks for a new price.
     */
    override fun onDeliveryLocationsLoaded(response: ArrayList<OrderDeliveryLocationModel>?) {
        if (response == null) {
            notifySummaryChanged(true)
            return
        }

        deliveryLocations = response

        // The index is read before removal, so the new rows go back where the old row was.
        val deliveryStartIndex = items.indexOfFirst { it is DeliveryOptionsAdapterItem }
        items.removeAll { it is DeliveryOptionsAdapterItem }
        var deliveryTimeText: String? = null
        if (response.isNotEmpty()) {
            val deliveryLocationText: String?
            val locationIndex: Int
            if (response.any { it.name == CartManager.deliveryLocationName }) {
                deliveryLocationText = CartManager.deliveryLocationName
                locationIndex = response.indexOfFirst { it.name == deliveryLocationText }
                deliveryTimeText = if (response[locationIndex].deliveryTimes.any { it.title == CartManager.deliveryTime }) {
                    CartManager.deliveryTime
                } else {
                    response[locationIndex].deliveryTimes.firstOrNull()?.title
                }
            } else {
                // coerceAtLeast(0) turns a missing default (-1) into the first location.
                locationIndex = response.indexOfFirst { location -> location.isDefaultLocation == "true" }.coerceAtLeast(0)
                deliveryLocationText = response[locationIndex].name
                CartManager.deliveryLocationName = deliveryLocationText
                deliveryTimeText = response[locationIndex].deliveryTimes.firstOrNull()?.title
            }

            items.addAll(
                deliveryStartIndex,
                listOf(
                    createHeaderItem(resourceWrapper.getString(R.string.ordering_delivery)),
                    createDeliveryItem(
                        deliveryLocationText,
                        deliveryTimeText,
                        response[locationIndex].additionalCost.toFloat(),
                        CartManager.customFieldResponses,
                        false,
                    ),
                ),
            )
            presentItems(deliveryStartIndex)
        }
        refreshPlaceOrderState()
        // Pickup orders leave out-of-stock items out of this price request; delivery orders
        // include them.
        notifySummaryChanged(isPickup)
    }

    /**
     * Requests a new price with out-of-stock items included.
     */
    override fun onUpdateComplete() {
        notifySummaryChanged(false)
    }

    /**
     * Applies a price response. It marks the price as current, swaps in the server cost summary,
     * stores the total and rewrites a pending promo row. The button state is refreshed before
     * sold-out handling, which may start another price request.
     */
    override fun onPriceDetailsLoaded(response: OrderPriceDetails) {
        view?.hideLoading()

        priceUpdated = response.priceUpdated

        val summaryPosition = items.indexOfFirst { it is CostSummaryAdapterItem }
        items[summaryPosition] = createPriceSummaryItem(response)

        orderTotal = response.costValues.totalCost

        // If a promo code was applied, refresh its result
        if (promoApplied) {
            val promoPosition = items.indexOfFirst { it is PromoCodeAdapterItem }
            if (promoPosition >= 0) {
                (items[promoPosition] as PromoCodeAdapterItem).let {
                    val wasSuccessful =
                        response.promotion.isApplied
                    // On success the row carries no error text; on failure it shows the server
                    // message next to the server discount amount.
                    val errorMessage = if (wasSuccessful) null else response.promotion.errorMessage
                    items[promoPosition] = createPromoCodeItem(
                        it.promoCode,
                        response.costValues.discountAmount,
                        wasSuccessful,
                        errorMessage,
                    )
                }
            }
        }

        refreshPlaceOrderState()

        updateSoldOutItems(response.soldOutDetails)
    }

    /**
     * Keeps the selected card only if it still exists. When no method is selected, it picks the
     * card saved in preferences, or else the first card, and saves that id. Example: saved id "c2"
     * is missing from [c1, c3] and no method is set, so c1 is selected and saved. A selected
     * method that is not a card is left alone.
     */
    override fun onCardsLoaded(cards: List<CardModel>) {
        view?.hideLoading()

        // Check if payment method was removed
        (CartManager.paymentMethod as? PaymentMethod.CardMethod)?.let { selectedCard ->
            if (cards.find { it.cardId == selectedCard.id } == null) {
                CartManager.paymentMethod = null
            }
        }

        // set new method
        val topCard = sharedPrefWrapper.selectedCardId.let { selectedCardId ->
            cards.find { it.cardId == selectedCardId } ?: cards.firstOrNull()
        }
        topCard?.let {
            if (CartManager.paymentMethod == null) {
                CartManager.paymentMethod = PaymentMethod.CardMethod(it.cardId, it.last4, it.brand)
                sharedPrefWrapper.saveSelectedCardId(it.cardId)
            }
        }

        refreshPaymentMethod()
    }

    /**
     * Logs the message, hides loading and shows the generic error; acceptPolicy also routes its
     * failures here.
     */
    override fun onGenericError(message: String?) {
        Timber.d(message)
        view?.hideLoading()
        view?.presentGenericError()
    }

    /**
     * Blank messages are only logged; the loading indicator is hidden either way.
     */
    override fun onErrorMessage(message: String) {
        Timber.d(message)
        view?.hideLoading()
        if (message.isNotBlank()) {
            view?.presentOrderErrorMessage(message)
        }
    }

    override fun onOrderSuccess(orderId: String) {
        view?.hideLoading()
        view?.presentOrderSuccess(orderId)
    }

    /**
     * Loading is not hidden here; a new price request with out-of-stock items excluded takes over
     * the summary.
     */
    override fun onPlaceOrderFailed(message: String) {
        Timber.d(message)
        if (message.isNotBlank()) {
            view?.presentOrderErrorMessage(message)
        }

        notifySummaryChanged(true)
    }

    /**
     * Builds order lines from the CartManager products joined with the on-screen product rows by
     * uniqueId. Lines with no row, or whose row count is 0 or less, are dropped. Count, addons and
     * stock come from the row; everything else comes from CartManager. finalProductCost is
     * productCost plus one of each addon cost, not scaled by count: productCost 8.0 with addons
     * 1.5 and 0.5 gives 10.0.
     */
    fun getCartProducts(): ArrayList<CartProduct> {
        val cartProducts = CartManager.cartProducts
        val adapterProducts = getProductItems()
        return cartProducts.mapNotNull { cartProduct ->
            adapterProducts.find { it.uniqueId == cartProduct.uniqueId }?.let { adapterProduct ->
                if (adapterProduct.count > 0) {
                    val productCost = cartProduct.productCost
                    val addonsSum = adapterProduct.addons.fold(0f) { sum, addon ->
                        sum + when (addon) {
                            is CartAddonAdapterItem -> addon.cost
                            is UpdateCartAddonAdapterItem -> addon.cost
                            else -> 0f
                        }
                    }
                    val finalProductCost = productCost + addonsSum
                    // Edit-mode addons keep their id in itemId, so both addon kinds end up with
                    // the same CartAddon id field.
                    val productAddons = adapterProduct.addons.mapNotNull { addon ->
                        when (addon) {
                            is CartAddonAdapterItem -> CartAddon(addon.categoryName, addon.categoryId, addon.name, addon.id, addon.cost, addon.type, addon.isOutOfStock, 0f, addon.isRequired)
                            is UpdateCartAddonAdapterItem -> CartAddon(addon.categoryName, addon.categoryId, addon.name, addon.itemId, addon.cost, addon.type, addon.isOutOfStock, 0f, addon.isRequired)
                            else -> null
                        }
                    }
                    CartProduct(
                        cartProduct.uniqueId,
                        cartProduct.id,
                        cartProduct.name,
                        cartProduct.sku,
                        cartProduct.minCount,
                        cartProduct.maxCount,
                        cartProduct.imageUrl,
                        cartProduct.thumbnailUrl,
                        cartProduct.productBaseCost,
                        cartProduct.productCost,
                        finalProductCost,
                        adapterProduct.count,
                        productAddons,
                        adapterProduct.isOutOfStock,
                        cartProduct.priceChange,
                    )
                } else {
                    null
                }
            }
        }.let {
            ArrayList(it)
        }
    }

    /**
     * Attach the view before setupOrder so it sees the loading state; while the view is null,
     * every present call is skipped.
     */
    fun setView(orderSummaryView: OrderSummaryView?) {
        view = orderSummaryView
    }

    /**
     * Screen callbacks; the presenter calls them only through the nullable view field.
     */
    interface OrderSummaryView : BasePresenter.BaseView {
        /**
         * Receives the whole list each time. positionStart is -1 for a general refresh, or the
         * index of the row that changed (delivery or terms).
         */
        fun presentOrderSummaryItems(items: List<ListItem<*>>, positionStart: Int)

        fun presentEmptyCart(productIds: List<String>)

        fun presentEditProduct(
            product: Product,
            uniqueId: String,
            quantity: Int,
            position: Int,
            optionName: String?,
        )

        fun presentTrackProductRemoved(productId: String)

        fun presentOrderSuccess(orderId: String)

        fun presentEditCartModal()

        fun presentSelectPayment()

        fun presentDeliveryLocationSelector(
            selectedLocation: OrderDeliveryLocationModel,
            locationNames: ArrayList<String>,
            locationCosts: ArrayList<Float>,
        )

        fun presentDeliveryTimeSelector(selectedTime: OrderDeliveryTimesModel, deliveryTimes: ArrayList<String>)

        fun presentGenericError()

        fun presentExitScreen()

        fun presentTerms()

        fun presentOutOfStockProduct()

        fun presentOrderErrorMessage(message: String)

        fun showTipping()

        fun presentPlaceOrderButton(text: String, isEnabled: Boolean)
    }

    /**
     * Starts a price recalculation. It marks the summary row as loading, sets priceUpdated to
     * false so the button turns disabled, re-renders, and hands the request to the debounced
     * updater. The cost summary row must exist. Passing true leaves out out-of-stock products and
     * optional out-of-stock addons.
     */
    private fun notifySummaryChanged(excludeOutOfStock: Boolean = true) {
        val summaryIndex = items.indexOfFirst { it is CostSummaryAdapterItem }
        items[summaryIndex] = (items.first { it is CostSummaryAdapterItem } as CostSummaryAdapterItem).copy(isLoading = true)
        priceUpdated = false
        refreshPlaceOrderState()
        refreshItems()
        summaryUpdater(excludeOutOfStock)
    }

    /**
     * Change handlers never call placeOrder directly; they reach it only through this debounce
     * wrapper.
     */
    private val summaryUpdater: (Boolean) -> Unit = debounce { excludeOutOfStock: Boolean ->
        placeOrder(excludeOutOfStock)
    }

    /**
     * Sends a price request, not a final order: interactor.placeOrder gets the cart, promo code,
     * delivery choice and payment choice, and the answer arrives in onPriceDetailsLoaded. An empty
     * product list writes a zero summary locally instead. A missing vendor id returns before any
     * request and leaves the summary in its loading state.
     */
    private fun placeOrder(excludeOutOfStock: Boolean) {
        val productsToOrder = if (excludeOutOfStock) {
            getCartProducts().filter { !it.isOutOfStock }.map { cartProduct ->
                cartProduct.copy(addons = cartProduct.addons.filter { addon -> !addon.outOfStock || addon.required })
            }
        } else {
            getCartProducts()
        }
        if (productsToOrder.isEmpty()) {
            val summaryPosition = items.indexOfFirst { it is CostSummaryAdapterItem }
            val costSummary = items.find { it is CostSummaryAdapterItem } as CostSummaryAdapterItem?
            val zeroCost = formatCurrency(0f, currencySymbol, true)
            items[summaryPosition] = CostSummaryAdapterItem(
                zeroCost, zeroCost, costSummary?.taxName, costSummary?.taxInclusive ?: false, null, costSummary?.delivery, costSummary?.delivery ?: zeroCost, null, costSummary?.message, null,
            )
            refreshItems()
            view?.hideLoading()
            return
        }

        // Recorded before the request, so that updateSoldOutItems can tell which products and
        // addons this request left out.
        selectedProductIds = productsToOrder.map { it.id }
        selectedAddonIds = productsToOrder.flatMap { it.addons }.map { it.id }

        val vendorId = CartManager.vendor?.details?.vendorID ?: return

        val deliveryItem = items.find { it is DeliveryOptionsAdapterItem } as DeliveryOptionsAdapterItem?
        val locations = deliveryLocations ?: arrayListOf()
        val deliveryLocation = if (deliveryItem != null && locations.isNotEmpty()) {
            // An empty saved name falls back to the first location inside findDeliveryLocation.
            findDeliveryLocation(locations, deliveryItem.deliveryLocation ?: "")
        } else {
            null
        }
        val deliveryTime = if (deliveryItem != null && deliveryLocation != null) {
            findDeliveryTime(deliveryLocation, deliveryItem.deliveryTime ?: "")
        } else {
            null
        }

        val paymentMethodId = (CartManager.paymentMethod as? PaymentMethod.CardMethod)?.id ?: ""
        // Pay later and no selection both map to INVALID_TYPE.
        val paymentType = when (CartManager.paymentMethod) {
            is PaymentMethod.CardMethod -> PaymentType.PAY_NOW
            PaymentMethod.PayOnArrivalMethod -> PaymentType.PAY_ON_ARRIVAL
            PaymentMethod.PayLaterMethod, null -> PaymentType.INVALID_TYPE
        }

        // Ids are parsed with toIntOrNull, so ids that are not numeric become null here and in the
        // request.
        CartManager.deliveryDate = deliveryTime?.date
        CartManager.deliveryLocationId = deliveryLocation?.id?.toIntOrNull()
        CartManager.deliveryTimeId = deliveryTime?.id?.toIntOrNull()

        interactor.placeOrder(
            paymentMethodId,
            vendorId,
            productsToOrder,
            CartManager.promoCode,
            deliveryTime?.date,
            deliveryLocation?.id?.toIntOrNull(),
            deliveryTime?.id?.toIntOrNull(),
            paymentType,
        )

        refreshItems()
    }

    /**
     * Applies the sold-out list from a price response to the product rows. Example: product P was
     * sent with addon A, addon B was left out, and the sold-out ids are [A]. P stays in stock, A
     * is flagged as sold out, and B is flagged because it was not sent. If A or B is required, the
     * follow-up request is stopped. A follow-up request, excluding out-of-stock items, runs only
     * when the sold-out list is non-empty and no required addon ended up flagged.
     */
    private fun updateSoldOutItems(details: ArrayList<SoldOutDetail>) {
        val soldOutIds = details.map { it.productId }
        var placeOrderEnabled = true
        if (soldOutIds.isNotEmpty()) {
            val itemsWithStockChanges = arrayListOf<String>()
            // Keep a list of currently out of stock items
            getProductItems().forEach {
                if (it.isOutOfStock) {
                    itemsWithStockChanges.add(it.id)
                }
                it.addons.forEach { addon ->
                    when (addon) {
                        is CartAddonAdapterItem -> if (addon.isOutOfStock) itemsWithStockChanges.add(addon.id)
                        is UpdateCartAddonAdapterItem -> if (addon.isOutOfStock) itemsWithStockChanges.add(addon.itemId)
                        else -> {
                            // Do nothing
                        }
                    }
                }
            }
            // Check to see if there are any new items that are out of stock
            itemsWithStockChanges.distinct().apply {
                // The notice is shown at most once per response, for the first sold-out id that is
                // not already flagged on screen.
                soldOutIds.forEach {
                    if (!contains(it)) {
                        view?.presentOutOfStockProduct()
                        return@apply
                    }
                }
            }
        } else {
            placeOrderEnabled = false
        }
        val updatedItems = mutableListOf<ListItem<*>>()
        items.forEach { item ->
            if (item is CartProductAdapterItem) {
                val isOutOfStock = soldOutIds.contains(item.id)
                // hide addons if product is out of stock or not selected
                val hideAddons = isOutOfStock || !selectedProductIds.contains(item.id)
                val updatedAddons = item.addons.map { addon ->
                    when (addon) {
                        is CartAddonAdapterItem -> {
                            val addonOutOfStock = soldOutIds.contains(addon.id)
                            val outOfStock = if (addonOutOfStock) {
                                true
                            } else if (hideAddons) {
                                // Hide addon if its parent is hidden
                                false
                            } else {
                                !selectedAddonIds.contains(addon.id)
                            }
                            if (addon.isRequired && outOfStock) {
                                placeOrderEnabled = false
                            }
                            addon.copy(isOutOfStock = outOfStock, isParentProductOutOfStock = hideAddons)
                        }
                        is UpdateCartAddonAdapterItem -> {
                            val addonOutOfStock = soldOutIds.contains(addon.itemId)
                            val outOfStock = if (addonOutOfStock) {
                                true
                            } else if (hideAddons) {
                                // Hide addon if its parent is hidden
                                false
                            } else {
                                !selectedAddonIds.contains(addon.itemId)
                            }
                            if (addon.isRequired && outOfStock) {
                                placeOrderEnabled = false
                            }
                            addon.copy(isOutOfStock = outOfStock, isParentProductOutOfStock = hideAddons)
                        }
                        else -> addon
                    }
                }
                // The row's isOutOfStock ends up true both for sold-out products and for products
                // that were not requested.
                updatedItems.add(item.copy(isOutOfStock = hideAddons, addons = updatedAddons))
            } else {
                updatedItems.add(item)
            }
        }
        items = updatedItems
        refreshItems()
        if (placeOrderEnabled) {
            notifySummaryChanged(true)
        }
    }

    /**
     * Switching location clears the stored time and the custom field answers. Passing a null time
     * makes createDeliveryItem pick the location's first time. The price request includes
     * out-of-stock items.
     */
    fun selectDeliveryLocation(selectedLocationName: String, deliveryAmount: Float?) {
        CartManager.deliveryLocationName = selectedLocationName
        CartManager.deliveryTime = null
        CartManager.customFieldResponses = null
        items = items.map { item ->
            if (item is DeliveryOptionsAdapterItem) {
                createDeliveryItem(selectedLocationName, null, deliveryAmount, null, false)
            } else {
                item
            }
        }.toMutableList()
        refreshPlaceOrderState()
        notifySummaryChanged(false)
    }

    /**
     * Keeps the location, cost and field answers and swaps only the time before asking for a new
     * price.
     */
    fun selectDeliveryTime(selectedTime: String) {
        CartManager.deliveryTime = selectedTime
        items = items.map { item ->
            if (item is DeliveryOptionsAdapterItem) {
                createDeliveryItem(item.deliveryLocation, selectedTime, item.deliveryAmount, item.customFieldResponses, false)
            } else {
                item
            }
        }.toMutableList()
        refreshPlaceOrderState()
        notifySummaryChanged(false)
        refreshItems()
    }

    /**
     * Leaves at once unless edit mode is on and at least one change was made; in that case the
     * view asks first.
     */
    fun handleBack() {
        if (isEditing && hasEdits) {
            view?.presentEditCartModal()
        } else {
            view?.presentExitScreen()
        }
    }

    /**
     * Rebuilds the payment row from CartManager; the row must exist.
     */
    private fun refreshPaymentMethod() {
        val index = items.indexOfFirst { it is PaymentDetailsAdapterItem }
        items[index] = createPaymentItem()
        refreshItems()
    }

    fun setPaymentMethod(paymentMethod: PaymentMethod) {
        CartManager.paymentMethod = paymentMethod
        refreshPaymentMethod()
    }

    /**
     * Outside edit mode, adds a button when enabled is true and none exists, or removes the button
     * when enabled is false. In edit mode the button row is removed.
     */
    fun placeOrderButtonEnabledChanged(enabled: Boolean) {
        if (isEditing) {
            createPlaceOrderItem(resourceWrapper.getString(R.string.ordering_update_order), true)
            items.find { it is PlaceOrderAdapterItem }?.let {
                items.remove(it)
                refreshItems()
            }
        } else {
            if (enabled) {
                if (items.find { it is PlaceOrderAdapterItem } == null) {
                    items.add(createPlaceOrderItem(null, true))
                    refreshPlaceOrderState()
                }
            } else {
                items.find { it is PlaceOrderAdapterItem }?.let {
                    items.remove(it)
                    refreshItems()
                }
            }
        }
    }

    fun selectVendor(vendorId: String) {
        interactor.loadVendor(vendorId)
    }

    /**
     * Acts only once a current price exists. With tipping enabled the view takes over; otherwise
     * the order is sent with no tip and the last priced total.
     */
    private fun checkTipping() {
        if (priceUpdated) {
            if (CartManager.vendor?.details?.isTippingEnabled == true) {
                view?.showTipping()
            } else {
                submitOrder(total = orderTotal)
            }
        }
    }

    /**
     * Final submission with the given tip and total. Only out-of-stock products are dropped, and
     * their addons are sent unfiltered, unlike in placeOrder. The delivery choice and custom field
     * answers are resolved from the delivery row. With nothing left to send, priceUpdated is
     * cleared and the button turns disabled. A missing vendor id returns before loading is shown.
     */
    fun submitOrder(tip: Int = 0, total: Float) {
        val products = getCartProducts().filter { !it.isOutOfStock }
        if (products.isNotEmpty()) {
            val vendorId = CartManager.vendor?.details?.vendorID ?: return
            val paymentMethodId = (CartManager.paymentMethod as? PaymentMethod.CardMethod)?.id ?: ""
            val paymentType = when (CartManager.paymentMethod) {
                is PaymentMethod.CardMethod -> PaymentType.PAY_NOW
                PaymentMethod.PayOnArrivalMethod -> PaymentType.PAY_ON_ARRIVAL
                PaymentMethod.PayLaterMethod, null -> PaymentType.INVALID_TYPE
            }
            view?.showLoading()
            val deliveryItem = items.find { it is DeliveryOptionsAdapterItem } as DeliveryOptionsAdapterItem?
            val locations = deliveryLocations ?: arrayListOf()
            val deliveryLocation = if (deliveryItem != null && locations.isNotEmpty()) {
                findDeliveryLocation(locations, deliveryItem.deliveryLocation ?: "")
            } else {
                null
            }
            val deliveryTime = if (deliveryItem != null && deliveryLocation != null) {
                findDeliveryTime(deliveryLocation, deliveryItem.deliveryTime ?: "")
            } else {
                null
            }
            interactor.submitOrder(paymentMethodId, vendorId, total, products, CartManager.promoCode, deliveryTime?.date, deliveryLocation?.id?.toIntOrNull(), deliveryTime?.id?.toIntOrNull(), deliveryItem?.customFieldResponses, tip, paymentType)
        } else {
            priceUpdated = false
            refreshPlaceOrderState()
        }
    }

    /**
     * Shows the code with no result yet, stores it in CartManager and requests a price. Because
     * promoApplied is now true, the result is written into the promo row in onPriceDetailsLoaded.
     * This also runs when the promo row is hidden, since the position check guards only the row
     * update.
     */
    private fun applyPromoCode(code: String) {
        val promoPosition = items.indexOfFirst { it is PromoCodeAdapterItem }
        if (promoPosition >= 0) {
            items[promoPosition] = createPromoCodeItem(code, null, null, null)
        }
        promoApplied = true
        CartManager.promoCode = code
        notifySummaryChanged(true)
    }

    /**
     * Text edits keep the last discount and success flag but clear the error; they trigger no
     * request and no re-render.
     */
    private fun updatePromoCodeText(code: String) {
        val promoPosition = items.indexOfFirst { it is PromoCodeAdapterItem }
        if (promoPosition >= 0) {
            val promoItem = items[promoPosition] as PromoCodeAdapterItem
            items[promoPosition] = createPromoCodeItem(code, promoItem.discountAmount, promoItem.wasSuccessful, null)
        }
    }

    /**
     * Stores the checkbox state. The warning stays only if it was already shown, the terms are
     * mandatory and the box is still unchecked, so checking the box clears it.
     */
    private fun updateTermsAccepted(checked: Boolean) {
        items.indexOfFirst { it is TermsAdapterItem }.let { index ->
            if (index >= 0) {
                (items[index] as TermsAdapterItem).run {
                    items[index] = createTermsItem(termsClickEnabled, showWarning && termsClickEnabled && !checked, checked, title)
                }
                refreshPlaceOrderState()
                refreshItems()
            }
        }
    }

    /**
     * Addon rows carry their product's uniqueId, so a tap on an addon opens its product.
     */
    private fun editProductById(productId: String) {
        getProductItems().find { it.uniqueId == productId }?.let { editProduct(it) }
    }

    /**
     * Opens the time picker for the given location, falling back to the first time when the name
     * is unknown. Nothing opens for a location with no times.
     */
    private fun showDeliveryTimePicker(
        selectedLocationName: String,
        selectedTimeName: String,
    ) {
        val locationModel = findDeliveryLocation(deliveryLocations ?: arrayListOf(), selectedLocationName)
        val selectedTime = findDeliveryTime(locationModel, selectedTimeName)
        val deliveryTimes = arrayListOf<String>().apply {
            locationModel.deliveryTimes.forEach {
                add(it.title)
            }
        }
        selectedTime?.let { view?.presentDeliveryTimeSelector(it, deliveryTimes) }
    }

    /**
     * Returns the time whose title matches, else the location's first time, else null.
     */
    private fun findDeliveryTime(location: OrderDeliveryLocationModel, timeName: String): OrderDeliveryTimesModel? {
        location.deliveryTimes.forEach {
            if (it.title == timeName) {
                return it
            }
        }
        return if (location.deliveryTimes.isNotEmpty()) location.deliveryTimes.first() else null
    }

    /**
     * Returns the first location with exactly that name, else the first location. The list must
     * not be empty; placeOrder, submitOrder and createDeliveryItem check this before calling.
     */
    private fun findDeliveryLocation(locations: ArrayList<OrderDeliveryLocationModel>, locationName: String): OrderDeliveryLocationModel {
        locations.forEach {
            if (it.name == locationName) {
                return it
            }
        }
        return locations[0]
    }

    /**
     * The picker gets the matching location plus the name and cost lists last built by
     * createDeliveryItem.
     */
    private fun showDeliveryLocationPicker(selectedLocation: String) {
        val locations = deliveryLocations ?: arrayListOf()
        view?.presentDeliveryLocationSelector(findDeliveryLocation(locations, selectedLocation), locationNames, locationCosts)
    }

    /**
     * Prepares the vendor menu product for the edit screen from the row's selections. Rows flagged
     * out of stock are ignored, and an open edit mode is closed first through the header toggle.
     * The product's option items are changed in place through setSelected and setDefaultValue.
     */
    private fun editProduct(cartProduct: CartProductAdapterItem) {
        // Cancel if item is out of stock
        if (cartProduct.isOutOfStock) {
            return
        }

        if (isEditing) {
            onSectionHeaderClick()
        }

        findProduct(CartManager.vendor, cartProduct.id)?.let { product ->
            var selectedSizePosition = 0
            var preselectedOption: String? = null
            cartProduct.addons.forEach { addon ->
                if (addon is ProductOptionItem<*>) {
                    // A size option selects the price list entry with the same name, ignoring
                    // case; with no match the position stays 0.
                    if (addon.optionName.equals("size", true)) {
                        val index = product.priceList.indexOfFirst { addon.valueId.equals(it.name, true) }
                        if (index >= 0) {
                            selectedSizePosition = index
                        }
                    }
                    val optionIndex = product.options.indexOfFirst { it.name == addon.optionName }
                    if (optionIndex >= 0) {
                        product.options[optionIndex].let { productOption ->
                            if (productOption.selectType == SelectType.SINGLE) {
                                productOption.items.forEach {
                                    it.setSelected(if (it.value == addon.valueId) "1" else "0")
                                    if (it.value == addon.valueId && addon.isSelected) {
                                        it.setDefaultValue("1")
                                        preselectedOption = productOption.name
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A multi-select item is selected when any option addon on the row has the same value,
            // whichever option that addon belongs to.
            product.options.forEach { productOption ->
                if (productOption.selectType == SelectType.MULTI) {
                    productOption.items.forEach { optionItem ->
                        (cartProduct.addons.find { it is ProductOptionItem<*> && it.valueId == optionItem.value } as ProductOptionItem<*>?).let { addon ->
                            optionItem.setSelected(if (addon != null) "1" else "0")
                            if (addon != null && addon.isSelected) {
                                optionItem.setDefaultValue("1")
                            }
                        }
                    }
                }
            }
            view?.presentEditProduct(product, cartProduct.uniqueId, cartProduct.count, selectedSizePosition, preselectedOption)
        }
    }

    /**
     * Only marks the row and its addons as removed. The row stays until edit mode is left, and no
     * price request is made.
     */
    private fun removeProduct(productId: String) {
        hasEdits = true
        val updatedItems = items.map { item ->
            if (item is CartProductAdapterItem && item.uniqueId == productId) {
                item.copy(
                    isRemoved = true,
                    addons = item.addons.map { addon ->
                        when (addon) {
                            is CartAddonAdapterItem -> addon.copy(isParentProductRemoved = true)
                            is UpdateCartAddonAdapterItem -> addon.copy(isParentProductRemoved = true)
                            else -> addon
                        }
                    },
                )
            } else {
                item
            }
        }
        items = updatedItems.toMutableList()
        refreshItems()
    }

    /**
     * The count is copied into each addon's productCount so the addon rows show the same quantity.
     * A quantity of 0 drops the product from getCartProducts, and from the list when edit mode is
     * left.
     */
    private fun setProductQuantity(productId: String, quantity: Int) {
        hasEdits = true
        val updatedProducts = items.map { item ->
            if (item is CartProductAdapterItem && item.uniqueId == productId) {
                item.copy(
                    count = quantity,
                    addons = item.addons.map { addon ->
                        when (addon) {
                            is CartAddonAdapterItem -> addon.copy(productCount = quantity)
                            is UpdateCartAddonAdapterItem -> addon.copy(productCount = quantity)
                            else -> addon
                        }
                    },
                )
            } else {
                item
            }
        }
        items = updatedProducts.toMutableList()
        notifySummaryChanged(true)
        refreshItems()
    }

    /**
     * Only edit-mode UpdateCartAddonAdapterItem addons are affected: their isRemoved flag is set
     * to the passed value, then a new price is requested.
     */
    private fun setAddonSelected(productId: String, addonId: String, selected: Boolean) {
        hasEdits = true
        val updatedProducts = items.map { item ->
            if (item is CartProductAdapterItem && item.uniqueId == productId) {
                item.addons.map { addon ->
                    if (addon is UpdateCartAddonAdapterItem && addon.itemId == addonId) {
                        addon.copy(isRemoved = selected)
                    } else {
                        addon
                    }
                }.run {
                    item.copy(addons = this)
                }
            } else {
                item
            }
        }
        items = updatedProducts.toMutableList()
        refreshItems()
        notifySummaryChanged(true)
    }

    /**
     * Replaces the button with one built with isEnabledByPromo false, so it is disabled unless
     * edit mode is on. The replacement goes to the end of the list, and an absent button is not
     * added.
     */
    private fun updatePlaceOrderButton() {
        val placeOrderItem = createPlaceOrderItem(null, false)
        if (items.any { it is PlaceOrderAdapterItem }) {
            items.removeAll { it is PlaceOrderAdapterItem }
            items.add(placeOrderItem)
        }
        refreshItems()
    }

    /**
     * Recomputes the button through checks in this order. Edit mode gives an enabled update
     * button. A delivery row showing errors, a blank required custom field, a visible terms
     * warning or unchecked mandatory terms give a disabled one. Otherwise enablement follows
     * priceUpdated. Every path re-renders the list.
     */
    private fun refreshPlaceOrderState() {
        if (isEditing) {
            val placeOrderItem = createPlaceOrderItem(resourceWrapper.getString(R.string.ordering_update_order), true)
            if (items.any { it is PlaceOrderAdapterItem }) {
                items.removeAll { it is PlaceOrderAdapterItem }
                items.add(placeOrderItem)
            }
            refreshItems()
            return
        }
        val deliveryItem = items.find { it is DeliveryOptionsAdapterItem } as DeliveryOptionsAdapterItem?
        if (deliveryItem?.showErrors == true) {
            updatePlaceOrderButton()
            return
        }
        // Required additional fields must have a non-blank response
        deliveryItem?.customFields?.forEach { field ->
            if (field.required == "true") {
                val responses = deliveryItem.customFieldResponses
                if (!responses.containsKey(field.id) || responses[field.id].isNullOrBlank()) {
                    updatePlaceOrderButton()
                    return
                }
            }
        }
        val termsItem = items.find { it is TermsAdapterItem } as TermsAdapterItem?
        if (termsItem?.showWarning == true) {
            updatePlaceOrderButton()
            return
        }
        // In setupOrder termsClickEnabled is filled from policy.isMandatory, so only mandatory
        // terms block the button.
        if (termsItem?.termsClickEnabled == true && !termsItem.checked) {
            updatePlaceOrderButton()
            return
        }
        val placeOrderItem = createPlaceOrderItem(null, true)
        if (items.any { it is PlaceOrderAdapterItem }) {
            items.removeAll { it is PlaceOrderAdapterItem }
            items.add(placeOrderItem)
        }
        refreshItems()
    }

    /**
     * Empties the row, removes the code from CartManager and reprices; later price responses leave
     * the promo row alone.
     */
    private fun clearPromoCode() {
        val promoPosition = items.indexOfFirst { it is PromoCodeAdapterItem }
        if (promoPosition >= 0) {
            items[promoPosition] = createPromoCodeItem("", null, null, null)
        }
        promoApplied = false
        CartManager.promoCode = null
        notifySummaryChanged(true)
    }

    private fun showTerms() {
        view?.presentTerms()
    }

    /**
     * Writes the answer into the delivery row's existing map, stores that same map object in
     * CartManager and turns off the error display. The button state is rechecked, but no price
     * request is made.
     */
    private fun setAdditionalField(fieldId: String, value: String) {
        val deliveryIndex = items.indexOfFirst { it is DeliveryOptionsAdapterItem }
        if (deliveryIndex >= 0) {
            items = items.map { item ->
                if (item is DeliveryOptionsAdapterItem) {
                    item.customFieldResponses.apply {
                        put(fieldId, value)
                        CartManager.customFieldResponses = this
                    }.run {
                        item.copy(customFieldResponses = this, showErrors = false)
                    }
                } else {
                    item
                }
            }.toMutableList()
            refreshPlaceOrderState()
        }
    }

    /**
     * Handles the button. Taps within 500 ms of the last accepted tap are ignored: last 10000, now
     * 10300 gives 9800 < 10000, so the tap is ignored. In edit mode the tap closes edit mode.
     * Otherwise it checks required delivery fields, then the payment method, then mandatory terms,
     * and each failure shows feedback and stops. Finally a checked policy is accepted before
     * tipping, or the flow goes straight to tipping.
     */
    fun onPlaceOrderClicked() {
        val now = System.currentTimeMillis()
        if (now - 500L < lastClickTime) {
            return
        } else {
            lastClickTime = now
        }
        if (isEditing) {
            onSectionHeaderClick()
        } else {
            items.indexOfFirst { it is DeliveryOptionsAdapterItem }.let { deliveryPosition ->
                if (deliveryPosition >= 0) {
                    val deliveryItem = items[deliveryPosition] as DeliveryOptionsAdapterItem
                    val additionalResponses = deliveryItem.customFieldResponses

                    // A null customFields list counts as complete.
                    val additionalFieldsIncomplete = deliveryItem.customFields?.any {
                        it.required == "true" && (!additionalResponses.containsKey(it.id) || additionalResponses[it.id].isNullOrBlank())
                    } ?: false
                    // The delivery row is rebuilt only when its error display has to change.
                    if (additionalFieldsIncomplete != deliveryItem.showErrors) {
                        items[deliveryPosition] = createDeliveryItem(deliveryItem.deliveryLocation, deliveryItem.deliveryTime, deliveryItem.deliveryAmount, additionalResponses, additionalFieldsIncomplete)
                    }
                    if (additionalFieldsIncomplete) {
                        val placeOrderButton = createPlaceOrderItem(null, false)
                        if (items.any { it is PlaceOrderAdapterItem }) {
                            items.removeAll { it is PlaceOrderAdapterItem }
                            items.add(placeOrderButton)
                        }
                        // Renders with the delivery row's index as positionStart.
                        presentItems(deliveryPosition)
                        return
                    }
                }
            }
            if (CartManager.paymentMethod == null) {
                view?.presentSelectPayment()
            } else {
                // A terms row exists only for a policy that was not accepted at setup.
                items.indexOfFirst { it is TermsAdapterItem }.let { termsPosition ->
                    if (termsPosition >= 0) {
                        val cells = items[termsPosition] as TermsAdapterItem
                        // Proceed with purchase if terms are not mandated
                        if (!cells.checked && cells.termsClickEnabled) {
                            items[termsPosition] = createTermsItem(cells.termsClickEnabled, true, cells.checked, cells.title)
                            val placeOrderButton = createPlaceOrderItem(null, false)
                            if (items.any { it is PlaceOrderAdapterItem }) {
                                items.removeAll { it is PlaceOrderAdapterItem }
                                items.add(placeOrderButton)
                            }
                            presentItems(termsPosition)
                            return
                        } else {
                            // A checked box sends the acceptance on every tap; with a null policy
                            // nothing further happens.
                            if (cells.checked) {
                                policy?.let { acceptPolicy(it) }
                            } else {
                                checkTipping()
                            }
                        }
                    } else {
                        checkTipping()
                    }
                }
            }
        }
    }

    /**
     * Toggles edit mode from the order header action. Entering edit mode converts each product's
     * addons into editable rows, removes the button and saves the current lines to CartManager.
     * Leaving requests a price, drops removed or zero-count products and reports each one, turns
     * the kept edit rows back into plain addons and saves the cart. If no product would remain,
     * edit mode is switched back on and the view shows the empty cart with the removed ids. The
     * header action text is updated afterwards.
     */
    override fun onSectionHeaderClick() {
        isEditing = !isEditing
        hasEdits = false
        val editingText: String
        if (isEditing) {
            // Entering edit mode swaps each CartAddonAdapterItem for an editable
            // UpdateCartAddonAdapterItem, single-select ones first. Any other addon kind is dropped from
            // the product.
            items = items.map { item ->
                if (item is CartProductAdapterItem) {
                    mutableListOf<ListItem<*>>().apply {
                        item.addons.forEach { addon ->
                            if (addon is CartAddonAdapterItem && addon.type == SelectType.SINGLE) {
                                add(
                                    UpdateCartAddonAdapterItem(
                                        addon.id,
                                        item.uniqueId,
                                        addon.categoryId,
                                        addon.categoryName,
                                        addon.name,
                                        addon.productCount,
                                        addon.cost,
                                        false,
                                        currencySymbol,
                                        addon.type,
                                        addon.isOutOfStock,
                                        item.isOutOfStock,
                                        false,
                                        addon.priceChange,
                                        addon.isRequired,
                                        ::setAddonSelected,
                                        ::editProductById,
                                    ),
                                )
                            }
                        }
                        // Multi-select addons follow under a single additional-options header,
                        // which is added only when the product has at least one of them.
                        if (item.addons.any { it is CartAddonAdapterItem && it.type == SelectType.MULTI }) {
                            add(AddonsHeaderAdapterItem(resourceWrapper.getString(R.string.ordering_additional_options)))
                            item.addons.forEach { addon ->
                                if (addon is CartAddonAdapterItem && addon.type == SelectType.MULTI) {
                                    add(
                                        UpdateCartAddonAdapterItem(
                                            addon.id,
                                            item.uniqueId,
                                            addon.categoryId,
                                            addon.categoryName,
                                            addon.name,
                                            addon.productCount,
                                            addon.cost,
                                            false,
                                            currencySymbol,
                                            addon.type,
                                            addon.isOutOfStock,
                                            item.isOutOfStock,
                                            false,
                                            addon.priceChange,
                                            addon.isRequired,
                                            ::setAddonSelected,
                                            ::editProductById,
                                        ),
                                    )
                                }
                            }
                        }
                    }.run {
                        item.copy(addons = this, isEditing = isEditing)
                    }
                } else {
                    item
                }
            }.toMutableList()
            items.removeAll { it is PlaceOrderAdapterItem }
            createPlaceOrderItem(resourceWrapper.getString(R.string.ordering_update_order), true)
            // CartManager is synced from the rows before any edit is made, so it matches the
            // screen when edit mode starts.
            CartManager.setCartProducts(getCartProducts())
        } else {
            // The price request is started first, even when the cart turns out to be empty below.
            notifySummaryChanged(true)
            var shouldExit = false
            val removedProductIds = mutableListOf<String>()
            items.forEach { item ->
                if (item is CartProductAdapterItem) {
                    // shouldExit ends up true when at least one product is kept.
                    if (!item.isRemoved && item.count > 0) {
                        shouldExit = true
                    } else {
                        removedProductIds.add(item.id)
                    }
                }
            }
            if (shouldExit) {
                val updatedProducts = mutableListOf<ListItem<*>>()
                items.forEach { item ->
                    val updatedProduct = if (item is CartProductAdapterItem) {
                        if (item.isRemoved || item.count == 0) {
                            // Each dropped product is reported to the view by its product id.
                            view?.presentTrackProductRemoved(item.id)
                            null
                        } else {
                            val updatedAddons = item.addons.mapNotNull { addon ->
                                when (addon) {
                                    is CartAddonAdapterItem -> addon
                                    is UpdateCartAddonAdapterItem -> {
                                        // Addons marked as removed during editing are left out.
                                        if (!addon.isRemoved) {
                                            CartAddonAdapterItem(
                                                addon.itemId,
                                                item.uniqueId,
                                                addon.categoryId,
                                                addon.categoryName,
                                                addon.name,
                                                addon.productCount,
                                                addon.cost,
                                                currencySymbol,
                                                addon.type,
                                                addon.isOutOfStock,
                                                item.isOutOfStock,
                                                item.isRemoved,
                                                addon.priceChange,
                                                addon.isRequired,
                                                ::editProductById,
                                            )
                                        } else {
                                            null
                                        }
                                    }
                                    else -> null
                                }
                            }

                            item.copy(isEditing = isEditing, addons = updatedAddons)
                        }
                    } else {
                        item
                    }
                    updatedProduct?.let { updatedProducts.add(it) }
                }
                items = updatedProducts
                val placeOrderButton = createPlaceOrderItem(null, true)
                if (items.any { it is PlaceOrderAdapterItem }) {
                    items.removeAll { it is PlaceOrderAdapterItem }
                    items.add(placeOrderButton)
                }
                CartManager.setCartProducts(getCartProducts())
            } else {
                // Reverts the toggle, so isEditing is true again while the view shows the empty
                // cart.
                isEditing = !isEditing
                view?.presentEmptyCart(removedProductIds)
            }
        }
        editingText = if (isEditing) {
            resourceWrapper.getString(R.string.ordering_update_cart)
        } else {
            resourceWrapper.getString(R.string.ordering_edit_cart)
        }

        // The order header is found by its localized title; its action text is set to the update
        // or edit wording to match the mode.
        val yourOrderHeaderPosition = items.indexOfFirst { it is SectionHeaderItem && it.title == resourceWrapper.getString(R.string.ordering_your_order) }
        items[yourOrderHeaderPosition] = createHeaderItem(resourceWrapper.getString(R.string.ordering_your_order), null, editingText)
        refreshPlaceOrderState()
    }

    private fun refreshItems() {
        presentItems(-1)
    }

    /**
     * index is passed through as positionStart; refreshItems uses -1.
     */
    private fun presentItems(index: Int) {
        view?.presentOrderSummaryItems(items, index)
    }

    /**
     * Swaps the product block in place, starting at the first product header, or else at the first
     * product row. Does nothing in edit mode, or when the list has neither, so products are not
     * re-added to an empty block.
     */
    private fun insertCartProducts(cartProducts: ArrayList<CartProduct>, hasMultiDayCategories: Boolean) {
        if (isEditing) {
            return
        }
        val position = if (items.any { it is ProductHeaderAdapterItem }) {
            items.indexOfFirst { it is ProductHeaderAdapterItem }
        } else {
            items.indexOfFirst { it is CartProductAdapterItem }
        }
        if (position >= 0) {
            items.removeAll { it is CartProductAdapterItem || it is ProductHeaderAdapterItem }
            items.addAll(position, buildProductItems(cartProducts, hasMultiDayCategories))
        }
    }

    /**
     * Marks the policy as accepted before the server call, then continues to tipping on success.
     */
    private fun acceptPolicy(policy: Policy) {
        policy.isAccepted = true
        OrderRepository.getInstance().acceptPolicy(policy, object : ApiCallback<String> {
            override fun onSuccess(dto: String?) {
                checkTipping()
            }

            // On failure the local policy is marked not accepted again and an error is shown. No
            // tipping or submission follows.
            override fun onError(errorResponse: ErrorResponse) {
                policy.isAccepted = false
                this@OrderSummaryPresenter.onGenericError(errorResponse.message)
            }
        })
    }

    /**
     * Sorts the passed list in place by sku, then emits one product row per line with its addons.
     * With multi-day categories, a product header starts each run of equal sku: skus [A, A, B]
     * give header A, row, row, header B, row. A null sku sorts first and gets an empty header
     * title. Rows are built in the current edit mode.
     */
    private fun buildProductItems(cartProducts: ArrayList<CartProduct>, hasMultiDayCategories: Boolean): List<ListItem<*>> {
        cartProducts.sortBy { it.sku }
        return mutableListOf<ListItem<*>>().apply {
            cartProducts.forEachIndexed { index, cartProduct ->
                if (hasMultiDayCategories) {
                    val hasDifferentParentId = index == 0 || cartProducts[index - 1].sku != cartProduct.sku
                    if (hasDifferentParentId) {
                        add(ProductHeaderAdapterItem(cartProduct.sku.orEmpty()))
                    }
                }
                // Addons take the product's count as productCount and the product's stock flag as
                // their parent flag; the removed flag starts as false.
                val adapterAddons = cartProduct.addons.map { addon ->
                    CartAddonAdapterItem(addon.id, cartProduct.uniqueId, addon.categoryId, addon.categoryName, addon.name, cartProduct.count, addon.cost, currencySymbol, addon.type, addon.outOfStock, cartProduct.isOutOfStock, false, addon.priceChange, addon.required, ::editProductById)
                }
                val updatedProduct = CartProductAdapterItem(
                    cartProduct.uniqueId,
                    cartProduct.id,
                    cartProduct.name,
                    cartProduct.count,
                    cartProduct.productBaseCost,
                    cartProduct.productCost,
                    currencySymbol,
                    adapterAddons,
                    cartProduct.priceChange,
                    false,
                    cartProduct.isOutOfStock,
                    isEditing,
                    ::editProduct,
                    ::setProductQuantity,
                    ::removeProduct,
                )
                add(updatedProduct)
            }
        }
    }

    /**
     * Product rows in list order; getCartProducts and the stock logic read counts and addons from
     * these.
     */
    private fun getProductItems() = items.filterIsInstance<CartProductAdapterItem>()

    /**
     * Local placeholder total: productCost times count summed over the CartManager lines, e.g. 2 ×
     * 4.50 + 1 × 3.00 = 12.00, used as both the first and the seventh value.
     */
    private fun createSummaryItem(): CostSummaryAdapterItem {
        var total = 0f
        CartManager.cartProducts.forEach { total += it.productCost * it.count }
        return CostSummaryAdapterItem(
            formatCurrency(total, currencySymbol, true), null, null, false, null, null, formatCurrency(total, currencySymbol, true), null, null, null, true,
        )
    }

    /**
     * Builds the summary from server values. The delivery and tip labels appear only when those
     * costs are above zero, and the discount label only when the discount is negative. The
     * subtotal label appears only when the subtotal differs from the total, and the message only
     * when nothing is sold out.
     */
    private fun createPriceSummaryItem(response: OrderPriceDetails): CostSummaryAdapterItem {
        val deliveryText = if (response.costValues.deliveryCost > 0f) {
            response.costDetails.deliveryLabel
        } else {
            null
        }
        val tipText = if (response.costValues.tipCost > 0f) {
            response.costDetails.tipLabel
        } else {
            null
        }
        val discountCost = if (response.costValues.discountAmount < 0f) {
            response.costDetails.discountLabel
        } else {
            null
        }
        val subTotalLabel = if (response.costValues.subTotal != response.costValues.totalCost) {
            response.costDetails.subTotalLabel
        } else {
            null
        }
        return CostSummaryAdapterItem(subTotalLabel, null, response.tax.taxName, response.tax.taxInclusive, discountCost, deliveryText, response.costDetails.totalLabel, response.promotion.promoCode, if (response.soldOutDetails.isEmpty()) response.message else null, tipText)
    }

    private fun createPromoCodeItem(promoCode: String?, discountAmount: Float?, wasSuccessful: Boolean?, errorMessage: String?) =
        PromoCodeAdapterItem(promoCode, discountAmount, wasSuccessful, errorMessage, ::applyPromoCode, ::clearPromoCode, ::updatePromoCodeText)

    private fun createTermsItem(termsLinkEnabled: Boolean, isWarningVisible: Boolean, checked: Boolean, title: String?) =
        TermsAdapterItem(checked, termsLinkEnabled, title, isWarningVisible, ::showTerms, ::updateTermsAccepted)

    /**
     * Builds the delivery row and, as a side effect, rebuilds locationNames and locationCosts from
     * deliveryLocations. The location text is stored as given, even when null. A null time falls
     * back to the first time of the matching location, or of the first location when the name is
     * unknown. Custom fields come from the matched location, and missing answers become a new
     * empty map. Two flags record whether there is exactly one location and exactly one time.
     */
    private fun createDeliveryItem(deliveryLocation: String?, deliveryTime: String?, deliveryAmount: Float?, customFieldResponses: MutableMap<String, String>?, showErrors: Boolean): DeliveryOptionsAdapterItem {
        val locations = deliveryLocations ?: arrayListOf()
        locationNames.clear()
        locationCosts.clear()
        locations.forEach {
            locationNames.add(it.name)
            locationCosts.add(it.additionalCost.toFloat())
        }
        val selectedLocation = if (locations.size > 0) {
            findDeliveryLocation(locations, deliveryLocation ?: "")
        } else {
            null
        }
        val deliveryTimeText = deliveryTime
            ?: if (locations.size > 0 && selectedLocation != null && selectedLocation.deliveryTimes.size > 0) {
                selectedLocation.deliveryTimes.first().title
            } else {
                null
            }
        return DeliveryOptionsAdapterItem(
            deliveryLocation,
            deliveryTimeText,
            currencySymbol,
            deliveryAmount,
            selectedLocation?.additionalFields,
            customFieldResponses ?: emptyMap<String, String>().toMutableMap(),
            showErrors,
            locations.size == 1,
            (selectedLocation?.deliveryTimes?.size ?: 0) == 1,
            ::showDeliveryLocationPicker,
            ::showDeliveryTimePicker,
            ::setAdditionalField,
        )
    }

    /**
     * Headers use the presenter as their click listener, which routes the edit action to
     * onSectionHeaderClick.
     */
    private fun createHeaderItem(title: String, description: String? = null, actionText: String? = null) =
        SectionHeaderItem(title, description, actionText, this)

    /**
     * The payment row reflects the vendor's payment types, note and label plus the current
     * CartManager method; choosing a method calls setPaymentMethod.
     */
    private fun createPaymentItem(): PaymentDetailsAdapterItem = PaymentDetailsAdapterItem(
        mapPaymentTypes(CartManager.vendor?.details?.paymentTypes),
        CartManager.vendor?.details?.paymentNote,
        CartManager.vendor?.details?.paymentLabel,
        CartManager.paymentMethod,
        ::setPaymentMethod,
    )

    /**
     * Builds the button and also pushes its text and state to the view on every call. The default
     * text embeds the summary's totalCost, using the confirm wording for pay on arrival. The
     * button is enabled when editing, or when a current price exists and isEnabledByPromo is true;
     * with priceUpdated false and isEnabledByPromo true it is still disabled.
     */
    private fun createPlaceOrderItem(text: String?, isEnabledByPromo: Boolean): PlaceOrderAdapterItem {
        val buttonText = text ?: (items.find { it is CostSummaryAdapterItem } as CostSummaryAdapterItem?).let {
            if (CartManager.paymentMethod == PaymentMethod.PayOnArrivalMethod) {
                resourceWrapper.getString(R.string.ordering_confirm_order, it?.totalCost ?: "")
            } else {
                resourceWrapper.getString(R.string.ordering_place_order, it?.totalCost ?: "")
            }
        }
        val isEnabled = isEditing || (priceUpdated && isEnabledByPromo)
        view?.presentPlaceOrderButton(buttonText, isEnabled)
        return PlaceOrderAdapterItem(buttonText, isEnabled, {
            onPlaceOrderClicked()
        })
    }
}
