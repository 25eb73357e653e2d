/*
 * A vendor's details: name, place, banner, serving options, opening hours by key, web view and
 * browser choice, payment types and notes, promo and tipping settings, and its policy. Only
 * vendorID must be passed. Lists and the hours map default to empty, and disablePromoCode defaults
 * to 0. policy is a PolicyUnit, whose toVendorPolicy can take this vendorID.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

import com.dalteza.fusionapplication.data.PaymentType
import com.dalteza.fusionapplication.data.model.response.OpenCloseTime
import com.dalteza.fusionapplication.data.model.response.policy.PolicyUnit
import java.io.Serializable

data class VendorDetail(
    val vendorID: String,
    val name: String? = null,
    val isNameDisplayed: Boolean = true,
    val location: String? = null,
    val description: String? = null,
    val category: String? = null,
    val banner: String? = null,
    val isAvailable: String? = null,
    val servingOptions: List<String> = emptyList(),
    val servingOptionsDisplay: String? = null,
    val openingHours: Map<String, OpenCloseTime> = emptyMap(),
    val webViewUrl: String? = null,
    val useInternalBrowser: Boolean = false,
    val paymentTypes: ArrayList<PaymentType?>? = null,
    val paymentNote: String? = null,
    val paymentLabel: String? = null,
    val hasMultiDayCategories: Boolean = false,
    val disablePromoCode: Int = 0,
    val isTippingEnabled: Boolean = false,
    val tipOptions: List<TipOption>? = null,
    val policy: PolicyUnit? = null,
) : Serializable {

    /** A tip the user can pick: tipValue as the order call takes it, percent to show. */
    data class TipOption(
        val tipValue: Int,
        val percent: Double,
        val isSelected: Boolean = false,
    ) : Serializable
}
