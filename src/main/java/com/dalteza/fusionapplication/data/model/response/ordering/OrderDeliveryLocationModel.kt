package com.dalteza.fusionapplication.data.model.response.ordering

data class OrderDeliveryLocationModel(
    val name: String,
    val isDefaultLocation: String? = null,
    val deliveryTimes: ArrayList<OrderDeliveryTimesModel> = arrayListOf(),
    val additionalFields: List<OrderAdditionalFieldsModel>? = null,
)
