package com.dalteza.fusionapplication.data.model.request.adhocorder

import java.io.Serializable

/** One answered custom field: the field's id and the chosen or typed value. */
data class CaptureFieldsModel(
    val id: String,
    val value: String?,
) : Serializable
