/*
 * A loading bay's building, with a non-null numeric id and name.
 */
package com.dalteza.fusionapplication.data.model.response.loadingbay

import java.io.Serializable

data class LoadingBayBuilding(
    val id: Int,
    val name: String,
) : Serializable
