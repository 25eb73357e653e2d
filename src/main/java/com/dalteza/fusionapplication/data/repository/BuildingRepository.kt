/*
 * Checks a building PIN, or a tenancy PIN for a tenant within a building. Each check sends the ids
 * and the PIN in a map in one HostApi call and reports a string result.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint

/** Building and tenancy PIN checks; a locked account answers code 515. */
class BuildingRepository {

    private val api = HostApi()

    fun verifyBuildingPin(buildingId: Any?, pin: String, callback: ApiCallback2<String>) =
        api.enqueue<String>(Endpoint.BUILDING_PIN, mapOf("buildingId" to buildingId, "pin" to pin), callback = callback)

    /**
     * Differs from verifyBuildingPin only by the tenantId key and the endpoint.
     */
    fun verifyTenancyPin(buildingId: Any?, tenantId: Any?, pin: String, callback: ApiCallback2<String>) = api.enqueue<String>(
        Endpoint.TENANCY_PIN, mapOf("buildingId" to buildingId, "tenantId" to tenantId, "pin" to pin), callback = callback
    )
}
