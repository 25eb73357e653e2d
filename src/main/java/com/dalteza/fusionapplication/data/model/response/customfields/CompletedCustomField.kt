package com.dalteza.fusionapplication.data.model.response.customfields

import java.io.Serializable

/** A custom field as the user answered it. */
data class CompletedCustomField(
    val customField: CustomField,
    val value: String?,
    val options: List<CompletedFieldOption>?,
) : Serializable
