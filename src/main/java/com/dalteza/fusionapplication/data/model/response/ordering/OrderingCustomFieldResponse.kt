/*
 * A custom field answer on an order as a title and value pair, both nullable.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

import java.io.Serializable

data class OrderingCustomFieldResponse(
    val title: String?,
    val value: String?,
) : Serializable
