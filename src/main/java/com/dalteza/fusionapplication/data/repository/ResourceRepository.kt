/*
 * Fetches the floor plans in one suspending call on a HostApi this class creates itself.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import model.FloorPlan

class ResourceRepository {

    private val api = HostApi()

    suspend fun fetchFloorPlans() = api.request<List<FloorPlan>>(Endpoint.FLOOR_PLANS)
}
