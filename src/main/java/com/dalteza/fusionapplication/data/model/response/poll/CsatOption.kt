package com.dalteza.fusionapplication.data.model.response.poll

import java.io.Serializable

/** The label of one star rating (1-5). */
data class CsatOption(
    val rating: Int,
    val text: String,
) : Serializable
