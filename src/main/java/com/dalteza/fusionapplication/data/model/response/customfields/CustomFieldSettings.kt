package com.dalteza.fusionapplication.data.model.response.customfields

import java.io.Serializable

/** How a custom field is shown and checked. */
data class CustomFieldSettings(
    val isRequired: Boolean,
    val label: String?,
    val placeholder: String?,
    val description: String?,
    val defaultValue: String?,
    val minLength: Int?,
    val maxLength: Int?,
    val minValue: Int?,
    val maxValue: Int?,
    val minQuantity: Int?,
    val maxQuantity: Int?,
    val cost: Float?,
    val hasQuantity: Boolean,
    val inputType: String?,
    val isEnabled: Boolean,
) : Serializable
