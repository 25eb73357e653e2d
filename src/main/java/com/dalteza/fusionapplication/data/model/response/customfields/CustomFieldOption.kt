/*
 * One named option of a custom field and its per-option settings.
 */
package com.dalteza.fusionapplication.data.model.response.customfields

import java.io.Serializable

data class CustomFieldOption(
    val name: String,
    val settings: CustomFieldOptionSetting,
) : Serializable
