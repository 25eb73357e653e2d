/*
 * Cost breakdown of an order: the numbers with their labels, display text, tax and promotion
 * outcome, and the products that sold out. priceUpdated stays false and soldOutDetails empty
 * unless they are given.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

data class OrderPriceDetails(
    val priceUpdated: Boolean = false,
    val message: String? = null,
    val costValues: CostValues,
    val costDetails: CostDetails,
    val display: Display,
    val tax: Tax,
    val promotion: Promotion,
    val soldOutDetails: ArrayList<SoldOutDetail> = arrayListOf(),
) {
    /**
     * Each number pairs with the label of the same kind in CostDetails, so subTotal goes with
     * subTotalLabel and totalCost with totalLabel.
     */
    data class CostValues(
        val subTotal: Float,
        val deliveryCost: Float,
        val tipCost: Float,
        val discountAmount: Float,
        val totalCost: Float,
    )

    data class CostDetails(
        val subTotalLabel: String?,
        val deliveryLabel: String?,
        val tipLabel: String?,
        val discountLabel: String?,
        val totalLabel: String?,
    )

    /** The total as text, and the tip amount as text. */
    data class Display(
        val text: String?,
        val amount: String?,
    )

    data class Tax(
        val taxName: String?,
        val taxInclusive: Boolean,
    )

    data class Promotion(
        val promoCode: String?,
        val isApplied: Boolean,
        val errorMessage: String?,
    )
}
