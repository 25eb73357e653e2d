/*
 * Holds the id and name of one subcategory within a Category.
 */
package com.dalteza.fusionapplication.data.model.response.tsr

import java.io.Serializable

data class SubCategory(
    val id: String,
    val name: String,
) : Serializable
