/*
 * A menu section: its id, title and products, the list empty by default.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

import java.io.Serializable

data class MenuItems(
    val id: Int,
    val menuItemTitle: String,
    val products: ArrayList<Product> = arrayListOf(),
) : Serializable
