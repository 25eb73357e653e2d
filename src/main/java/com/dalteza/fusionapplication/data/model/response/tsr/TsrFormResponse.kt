/*
 * Carries what the service-request form shows: tenants to pick, request and issue categories, the
 * two charge flags, and an email-only label with its link.
 */
package com.dalteza.fusionapplication.data.model.response.tsr

import java.io.Serializable

/** What the service-request form offers. The ignore*ServiceCharges flags are "1" or "0". */
data class TsrFormResponse(
    val tenants: List<Tenant> = emptyList(),
    val categories: Categories,
    val ignoreRequestServiceCharges: String? = null,
    val ignoreIssueServiceCharges: String? = null,
    val emailOnlyLabel: String? = null,
    val emailOnlyUrl: String? = null,
) : Serializable {

    /**
     * Keeps request categories apart from issue categories, each with its own subcategories.
     */
    data class Categories(
        val requests: List<Category> = emptyList(),
        val issues: List<Category> = emptyList(),
    ) : Serializable
}
