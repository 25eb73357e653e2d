/*
 * Loads the floor list and a building's interest groups, and saves a list of group ids. Each is a
 * single callback-style HostApi enqueue.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.response.settings.Group
import floor.FloorList

class FloorRepository {

    private val api = HostApi()

    fun fetchFloors(callback: ApiCallback2<FloorList>) = api.enqueue<FloorList>(Endpoint.FLOORS, callback = callback)

    fun fetchInterestGroups(buildingId: String, callback: ApiCallback2<List<Group>>) =
        api.enqueue<List<Group>>(Endpoint.INTEREST_GROUPS, query = mapOf("buildingId" to buildingId), callback = callback)

    /**
     * Sends the ids under the key groupIds. An empty list is sent as is.
     */
    fun saveInterestGroups(groupIds: List<String>, callback: ApiCallback2<Any>) =
        api.enqueue<Any>(Endpoint.INTEREST_GROUPS_SAVE, mapOf("groupIds" to groupIds), callback = callback)
}
