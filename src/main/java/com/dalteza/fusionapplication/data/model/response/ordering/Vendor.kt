/*
 * A vendor: its nullable details, plus its menu sections and external links, which are optional.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

import com.dalteza.fusionapplication.data.model.ExternalLinks
import java.io.Serializable

data class Vendor(
    val details: VendorDetail?,
    val menu: ArrayList<MenuItems>? = null,
    val externalLinks: ExternalLinks? = null,
) : Serializable
