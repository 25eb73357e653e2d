package com.dalteza.fusionapplication.data.model.response.customfields

import java.io.Serializable

/** A form field a booking or request asks the user to fill in. */
data class CustomField(
    val id: String,
    val type: CustomFieldType,
    val name: String,
    val attributes: CustomFieldAttributes,
) : Serializable
