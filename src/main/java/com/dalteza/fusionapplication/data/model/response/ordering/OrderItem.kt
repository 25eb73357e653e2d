/*
 * One ordered product line; quantity and prices are strings, and only productId, productName and
 * quantity must be passed.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

import java.io.Serializable

data class OrderItem(
    val productId: String?,
    val productName: String?,
    val quantity: String?,
    val price: String? = null,
    val priceId: String? = null,
    val customPrice: String? = null,
    val size: String? = null,
    val sizeLabel: String? = null,
    val addons: ArrayList<ProductAddon>? = null,
) : Serializable
