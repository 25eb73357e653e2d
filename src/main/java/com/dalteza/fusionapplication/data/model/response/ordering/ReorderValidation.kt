/*
 * Reorder checks for a past order: price changes of products and addons, and lists of unavailable,
 * removed and selected ids. Each list is null when not given.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

import java.io.Serializable

data class ReorderValidation(
    val productPriceChanges: List<PriceChange>? = null,
    val addonPriceChanges: List<PriceChange>? = null,
    val unavailableProductIds: List<String>? = null,
    val removedProductIds: List<String>? = null,
    val removedAddonIds: List<String>? = null,
    val selectedAddonIds: List<String>? = null,
) : Serializable {

    data class PriceChange(
        val productId: String?,
        val oldPrice: Float,
        val newPrice: Float,
    ) : Serializable
}
