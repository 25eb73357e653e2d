/*
 * Wraps the cart and host repositories for the checkout screen and passes each result to one
 * optional presenter. loadVendor fetches delivery locations and prepareCardPayment fetches cards.
 * placeOrder only prices the cart. The order is created by submitOrder, which takes the total as
 * an argument. The cart id, delivery type and building id used for pricing are read from
 * CartManager at call time.
 */
package com.dalteza.fusionapplication.feature.ordering.ordersummary

import app.network.ErrorResponse
import app.ordering.CartManager
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.PaymentType
import com.dalteza.fusionapplication.data.model.response.ordering.OrderDeliveryLocationModel
import com.dalteza.fusionapplication.data.model.response.ordering.OrderPriceDetails
import com.dalteza.fusionapplication.data.repository.CartRepository
import com.dalteza.fusionapplication.data.repository.HostApiRepository
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct
import com.dalteza.fusionapplication.feature.payment.CardModel

/**
 * Checkout of the cart: the vendor's delivery locations, the user's cards, the priced order
 * (totals, sold-out products) and the order itself.
 */
class OrderSummaryInteractor(
    private val cartRepository: CartRepository,
    private val hostRepository: HostApiRepository
) {
    interface Listener {
        fun onDeliveryLocationsLoaded(response: ArrayList<OrderDeliveryLocationModel>?)
        fun onUpdateComplete()
        fun onPriceDetailsLoaded(response: OrderPriceDetails)
        fun onCardsLoaded(cards: List<CardModel>)
        fun onGenericError(message: String?)
        fun onErrorMessage(message: String)
        fun onOrderSuccess(orderId: String)
        fun onPlaceOrderFailed(message: String)
    }

    /**
     * Read when each response arrives; if no presenter is set, results are dropped.
     */
    private var presenter: Listener? = null

    fun setPresenter(presenter: Listener) {
        this.presenter = presenter
    }

    fun loadVendor(vendorId: String) {
        cartRepository.fetchDeliveryLocations(vendorId, object : ApiCallback2<ArrayList<OrderDeliveryLocationModel>> {
            override fun onSuccess(data: ArrayList<OrderDeliveryLocationModel>?) {
                presenter?.onDeliveryLocationsLoaded(data)
            }

            override fun onError(error: ErrorResponse) {
                // On failure the presenter gets null instead of an error callback, so a null list
                // must be read as a failed load.
                presenter?.onDeliveryLocationsLoaded(null)
            }
        })
    }

    fun prepareCardPayment() {
        hostRepository.fetchCards(object : ApiCallback2<List<CardModel>> {
            override fun onSuccess(data: List<CardModel>?) {
                // A null card list becomes empty.
                presenter?.onCardsLoaded(data.orEmpty())
            }

            override fun onError(error: ErrorResponse) {
                presenter?.onGenericError(error.message)
            }
        })
    }

    /** Prices the cart as it stands (with the chosen delivery and promo code) before ordering. */
    fun placeOrder(
        paymentMethodId: String,
        vendorId: String,
        products: List<CartProduct>,
        promoCode: String?,
        deliveryDate: String?,
        deliveryLocationId: Int?,
        deliveryTimeId: Int?,
        paymentType: PaymentType
    ) {
        // The products are copied into a new ArrayList. deliveryLocationId is sent as the space id
        // text, and a null id stays null. The tip is always 0 in this pricing call.
        cartRepository.getOrderPriceDetails(
            cardId = paymentMethodId,
            vendorId = vendorId,
            cart = ArrayList(products),
            cartId = CartManager.getCartId(),
            deliveryType = CartManager.getDeliveryType(),
            buildingId = CartManager.getBuildingId(),
            spaceId = deliveryLocationId?.toString(),
            tip = 0,
            paymentType = paymentType,
            promoCode = promoCode,
            callback = object : ApiCallback2<OrderPriceDetails> {
                override fun onSuccess(response: OrderPriceDetails?) {
                    // A successful call without a body is reported as a generic error with no
                    // message.
                    if (response != null) presenter?.onPriceDetailsLoaded(response)
                    else presenter?.onGenericError(null)
                }

                override fun onError(errorResponse: ErrorResponse) {
                    // Pricing failures use onErrorMessage, with an empty string when there is no
                    // message, unlike the card call's onGenericError.
                    presenter?.onErrorMessage(errorResponse.message.orEmpty())
                }
            },
        )
    }

    fun submitOrder(
        paymentMethodId: String,
        vendorId: String,
        total: Float,
        products: List<CartProduct>,
        promoCode: String?,
        deliveryDate: String?,
        deliveryLocationId: Int?,
        deliveryTimeId: Int?,
        customFieldResponses: Map<String, String>?,
        tip: Int,
        paymentType: PaymentType
    ) {
        // Arguments are passed by position, so their order must match the repository's submitOrder
        // parameters.
        cartRepository.submitOrder(
            paymentMethodId, vendorId, total, products, promoCode, deliveryDate, deliveryLocationId,
            deliveryTimeId, customFieldResponses, tip, paymentType,
            object : ApiCallback2<String> {
                override fun onSuccess(data: String?) {
                    // A blank or missing order id counts as a failure and reports an empty
                    // message, the same as an error with no text.
                    if (data.isNullOrBlank()) presenter?.onPlaceOrderFailed("") else presenter?.onOrderSuccess(data)
                }

                override fun onError(error: ErrorResponse) {
                    presenter?.onPlaceOrderFailed(error.message.orEmpty())
                }
            }
        )
    }
}
