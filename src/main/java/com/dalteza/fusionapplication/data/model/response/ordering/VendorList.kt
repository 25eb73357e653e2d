/*
 * A vendor as listed, with its details and an optional ordering integration.
 */
package com.dalteza.fusionapplication.data.model.response.ordering

data class VendorList(
    val vendorDetails: VendorDetail,
    val integrations: Integrations? = null,
) {
    data class Integrations(
        val ritualIntegration: RitualIntegration?,
    )
}
