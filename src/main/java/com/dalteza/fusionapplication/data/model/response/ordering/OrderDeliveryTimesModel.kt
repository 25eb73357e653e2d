/*
 * A delivery time choice: a required title, with optional id and date.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

data class OrderDeliveryTimesModel(
    val id: String? = null,
    val title: String,
    val date: String? = null,
)
