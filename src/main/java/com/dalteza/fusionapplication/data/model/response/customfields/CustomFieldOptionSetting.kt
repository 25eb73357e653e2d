/*
 * Per-option id and selection state; cost and maxQuantity may be null.
 */
package com.dalteza.fusionapplication.data.model.response.customfields

import java.io.Serializable

data class CustomFieldOptionSetting(
    val cost: Float?,
    val maxQuantity: Int?,
    val id: String,
    val isSelected: Boolean,
) : Serializable
