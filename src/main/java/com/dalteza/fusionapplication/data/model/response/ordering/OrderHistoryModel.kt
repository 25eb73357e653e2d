/*
 * One past order: vendor details, delivery slot, items and custom-field answers, the cost
 * breakdown, tax and tip, promo code, card and payment, and reorder checks. Only orderId lacks a
 * default. Amounts default to 0 and customFields to an empty list. status and paymentStatus are
 * enums that Gson fills from lowercase strings such as "paid".
 */
package com.dalteza.fusionapplication.data.model.response.ordering

import com.dalteza.fusionapplication.data.PaymentType
import java.io.Serializable

data class OrderHistoryModel(
    val orderId: String?,
    val orderDate: String? = null,
    val status: OrderStatus? = null,
    val statusText: String? = null,
    val invoiceNumber: String? = null,
    val collectionCode: String? = null,
    val isCancellable: Boolean = false,
    val vendorId: String? = null,
    val vendorName: String? = null,
    val vendorLocation: String? = null,
    val vendorBanner: String? = null,
    val vendorBusinessNumber: String? = null,
    val vendorBusinessNumberName: String? = null,
    val deliveryDate: String? = null,
    val deliveryTime: String? = null,
    val deliveryLocation: String? = null,
    val orderItems: ArrayList<OrderItem>? = null,
    val customFields: ArrayList<OrderingCustomFieldResponse> = arrayListOf(),
    val ordersubtotal: Float = 0f,
    val orderTotal: Float = 0f,
    val costDiscount: Float = 0f,
    val costTotalDiscounted: Float = 0f,
    val deliveryCost: Float = 0f,
    val taxCost: Float = 0f,
    val taxName: String? = null,
    val taxInclusive: Boolean = false,
    val tipCost: Float = 0f,
    val tipDetails: TipDetails? = null,
    val promoCode: String? = null,
    val cardBrand: String? = null,
    val cardLastFourDigits: String? = null,
    val paymentStatus: PaymentStatus? = null,
    val paymentType: PaymentType? = null,
    val reorderValidity: String? = null,
    val reorderValidation: ReorderValidation? = null,
) : Serializable {

    /**
     * Holds the tip percentage, kept beside the tipCost amount of the order.
     */
    data class TipDetails(
        val percentage: Double,
    ) : Serializable
}
