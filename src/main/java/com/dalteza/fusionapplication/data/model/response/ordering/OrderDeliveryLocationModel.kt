/*
 * A delivery location with its surcharge, 0 when not given, plus its delivery times and extra
 * fields.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

data class OrderDeliveryLocationModel(
    val id: String? = null,
    val name: String,
    val additionalCost: Float = 0f,
    val isDefaultLocation: String? = null,
    val deliveryTimes: ArrayList<OrderDeliveryTimesModel> = arrayListOf(),
    val additionalFields: List<OrderAdditionalFieldsModel>? = null,
)
