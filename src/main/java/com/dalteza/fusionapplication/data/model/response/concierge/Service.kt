package com.dalteza.fusionapplication.data.model.response.concierge

import java.io.Serializable

/** The concierge service a request was made for. */
data class Service(
    val id: Int,
    val name: String?,
) : Serializable
