package com.dalteza.fusionapplication.data.model.response.customfields

import java.io.Serializable

/** An option the user picked in a custom field, with its quantity and cost. */
data class CompletedFieldOption(
    val name: String?,
    val quantity: Int,
    val cost: Float,
) : Serializable
