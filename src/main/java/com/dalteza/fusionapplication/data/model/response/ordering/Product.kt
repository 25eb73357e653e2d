/*
 * A product on a vendor menu: a required id and name, a sold-out flag as a string, and lists of
 * prices, options and attributes that default to empty.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

import java.io.Serializable

data class Product(
    val productID: String,
    val productName: String,
    val description: String? = null,
    val descriptionLong: String? = null,
    val imgUrl: String? = null,
    val soldOut: String? = null,
    val soldOutText: String? = null,
    val priceList: ArrayList<Price> = arrayListOf(),
    val options: ArrayList<Option> = arrayListOf(),
    val attributes: ArrayList<ProductAttribute> = arrayListOf(),
) : Serializable
