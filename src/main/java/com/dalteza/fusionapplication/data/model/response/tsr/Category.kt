package com.dalteza.fusionapplication.data.model.response.tsr

import java.io.Serializable

/** A category of tenant service requests or issues. */
data class Category(
    val id: String,
    val name: String,
    val subCategories: List<SubCategory> = emptyList(),
) : Serializable
