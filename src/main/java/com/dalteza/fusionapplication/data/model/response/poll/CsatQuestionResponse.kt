package com.dalteza.fusionapplication.data.model.response.poll

import java.io.Serializable

/** A satisfaction (CSAT) question about a service the user had. */
data class CsatQuestionResponse(
    val id: Int,
    val csatName: String?,
    val questionLabel: String?,
    val questionDetail: String?,
    val imageUrl: String?,
    val options: List<CsatOption>? = null,
) : Serializable
