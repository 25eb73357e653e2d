package com.dalteza.fusionapplication.feature.ordering.model

/**
 * One product line of the cart: the product, its menu section (name, id, index), the chosen size
 * (id, name), its base, unit and total price, quantity and chosen options.
 */
data class CartProduct(
    val uniqueId: String,
    val id: String,
    val name: String,
    val sku: String?,
    val minCount: Int,
    val maxCount: Int,
    val imageUrl: String?,
    val thumbnailUrl: String?,
    val productBaseCost: Float,
    val productCost: Float,
    val finalCost: Float,
    val count: Int,
    val addons: List<CartAddon>,
    val isOutOfStock: Boolean = false,
    val priceChange: Float = 0f,
    val isRemoved: Boolean = false
) {
    @JvmField
    val quantity: Int = count

    fun getQuantity(): Int = count

    val price: Float get() = productCost

    /** False when the product is sold out. */
    val isAvailable: Boolean get() = !isOutOfStock

    /** The menu section the product was added from. */
    val categoryName: String get() = sku.orEmpty()
    val categoryId: Int get() = minCount

    /** Product, size and options: two lines with the same selection are the same order line. */
    fun getSelectionString(): String =
        listOf(id, imageUrl.orEmpty(), sku.orEmpty()).joinToString("|") +
            addons.map { "${it.categoryId}:${it.id}" }.sorted().joinToString(",", prefix = "|")
}

/** One chosen option of a cart product. */
data class CartAddon(
    val categoryName: String?,
    val categoryId: String,
    val name: String?,
    val id: String,
    val cost: Float,
    val type: com.dalteza.fusionapplication.data.model.response.ordering.SelectType,
    val outOfStock: Boolean = false,
    val priceChange: Float = 0f,
    val required: Boolean = false,
    val isDefault: Boolean = false
) {
    val groupName: String? get() = categoryName
}
