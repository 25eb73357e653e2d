package com.dalteza.fusionapplication.data.model.response.ordering

data class OrderDeliveryTimesModel(
    val title: String,
)
