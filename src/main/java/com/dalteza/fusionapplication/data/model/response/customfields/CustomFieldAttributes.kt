/*
 * A custom field's options plus its display and validation settings.
 */
package com.dalteza.fusionapplication.data.model.response.customfields

import java.io.Serializable

data class CustomFieldAttributes(
    val options: List<CustomFieldOption>,
    val settings: CustomFieldSettings,
) : Serializable
