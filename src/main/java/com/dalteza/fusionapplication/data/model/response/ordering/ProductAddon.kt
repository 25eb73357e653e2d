package com.dalteza.fusionapplication.data.model.response.ordering

import java.io.Serializable

/** An addon of an ordered product: optionId/itemId name the product option and its chosen item. */
data class ProductAddon(
    val productId: String?,
    val categoryId: String?,
    val name: String?,
    val price: String?,
    val categoryName: String?,
    val optionId: String? = categoryId,
    val itemId: String? = productId,
    val priceText: String? = price,
) : Serializable
