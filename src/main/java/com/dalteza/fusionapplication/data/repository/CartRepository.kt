/*
 * Drives food ordering against the server: listing vendors and reading one vendor, its delivery
 * locations, pricing a cart, submitting an order, order history and cancellation. Each method
 * builds a map with a fixed key for every argument, nulls included, and makes one callback-style
 * HostApi enqueue. Pricing and submission both take tip and paymentType, so the caller must pass
 * matching values for the priced and submitted order to agree.
 */
package com.dalteza.fusionapplication.data.repository

import app.ordering.CartManager
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.response.ordering.OrderPriceDetails
import com.dalteza.fusionapplication.data.model.response.ordering.OrderDeliveryLocationModel
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.data.model.response.ordering.Vendors

class CartRepository {

    private val api = HostApi()

    /**
     * promoCode defaults to whatever CartManager.promoCode holds at the moment of each call,
     * because Kotlin evaluates default arguments per call. Pass it explicitly to price without the
     * shared code. cardId and cartId are separate keys and both are sent.
     */
    fun getOrderPriceDetails(
        cardId: String?, vendorId: String, cart: Any?, cartId: Any?, deliveryType: Any?,
        buildingId: Any?, spaceId: Any?, tip: Int, paymentType: Any?, promoCode: String? = CartManager.promoCode, callback: ApiCallback2<OrderPriceDetails>
    ) = api.enqueue<OrderPriceDetails>(
        Endpoint.ORDER_PRICE,
        mapOf(
            "cardId" to cardId, "vendorId" to vendorId, "cart" to cart, "cartId" to cartId,
            "deliveryType" to deliveryType, "buildingId" to buildingId, "spaceId" to spaceId,
            "tip" to tip, "paymentType" to paymentType, "promoCode" to promoCode
        ),
        callback = callback
    )

    fun fetchVendors(buildingId: Any?, category: Any?, callback: ApiCallback2<Vendors>) = api.enqueue<Vendors>(
        Endpoint.VENDORS, query = mapOf("buildingId" to buildingId, "category" to category), callback = callback
    )

    fun fetchVendor(vendorId: Any?, callback: ApiCallback2<Vendor>) =
        api.enqueue<Vendor>(Endpoint.VENDOR, id = vendorId, callback = callback)

    fun fetchDeliveryLocations(vendorId: Any?, callback: ApiCallback2<ArrayList<OrderDeliveryLocationModel>>) =
        api.enqueue<ArrayList<OrderDeliveryLocationModel>>(Endpoint.VENDOR_DELIVERY_LOCATIONS, id = vendorId, callback = callback)

    /**
     * The total is sent exactly as given and is not recomputed here. deliveryLocationId,
     * deliveryTimeId and customFieldResponses may be null.
     */
    fun submitOrder(
        paymentMethodId: String?, vendorId: String, total: Float, products: List<*>, promoCode: String?, deliveryDate: String?,
        deliveryLocationId: Int?, deliveryTimeId: Int?, customFieldResponses: Map<String, String>?, tip: Int, paymentType: Any?,
        callback: ApiCallback2<String>
    ) = api.enqueue<String>(
        Endpoint.ORDERS,
        mapOf(
            "paymentMethodId" to paymentMethodId, "vendorId" to vendorId, "total" to total, "products" to products,
            "promoCode" to promoCode, "deliveryDate" to deliveryDate, "deliveryLocationId" to deliveryLocationId,
            "deliveryTimeId" to deliveryTimeId, "customFieldResponses" to customFieldResponses, "tip" to tip,
            "paymentType" to paymentType
        ),
        callback = callback
    )

    /**
     * category filters the history as a query parameter and may be null.
     */
    fun getOrderHistory(category: Any?, callback: ApiCallback2<ArrayList<OrderHistoryModel>>) =
        api.enqueue<ArrayList<OrderHistoryModel>>(Endpoint.ORDERS_HISTORY, query = mapOf("category" to category), callback = callback)

    /**
     * Cancels by order id in the id slot and reports a plain string.
     */
    fun cancelOrder(orderId: Any?, callback: ApiCallback2<String>) =
        api.enqueue<String>(Endpoint.ORDER_CANCEL, id = orderId, callback = callback)
}
