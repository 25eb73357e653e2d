/*
 * The vendor list a call returns, which may be null.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

data class Vendors(
    val vendorList: ArrayList<VendorList>?,
)
