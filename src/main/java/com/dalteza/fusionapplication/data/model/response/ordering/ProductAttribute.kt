/*
 * A name and value pair describing a product; both may be null.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

import java.io.Serializable

data class ProductAttribute(
    val name: String?,
    val value: String?,
) : Serializable
