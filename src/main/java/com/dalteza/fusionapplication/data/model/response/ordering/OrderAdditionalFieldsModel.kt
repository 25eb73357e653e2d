/*
 * An extra field a delivery location asks for; required is a nullable string.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

data class OrderAdditionalFieldsModel(
    val id: String,
    val title: String?,
    val required: String?,
)
