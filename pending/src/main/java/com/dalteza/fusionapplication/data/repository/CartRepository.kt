package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.response.ordering.OrderPriceDetails

class CartRepository {

    private val api = HostApi()

    fun getOrderPriceDetails(
        cardId: String?, vendorId: String, cart: Any?, cartId: Any?, deliveryType: Any?,
        buildingId: Any?, spaceId: Any?, tip: Int, paymentType: Any?, callback: ApiCallback2<OrderPriceDetails>
    ) = api.enqueue<OrderPriceDetails>(
        Endpoint.ORDER_PRICE,
        mapOf(
            "cardId" to cardId, "vendorId" to vendorId, "cart" to cart, "cartId" to cartId,
            "deliveryType" to deliveryType, "buildingId" to buildingId, "spaceId" to spaceId,
            "tip" to tip, "paymentType" to paymentType
        ),
        callback = callback
    )
}
