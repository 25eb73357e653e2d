/*
 * Names a product that sold out, by its nullable id.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

data class SoldOutDetail(
    val productId: String?,
)
