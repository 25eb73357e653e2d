/*
 * One tenant the service-request form offers, by id and display name.
 */
package com.dalteza.fusionapplication.data.model.response.tsr

import java.io.Serializable

data class Tenant(
    val id: String,
    val displayName: String,
) : Serializable
