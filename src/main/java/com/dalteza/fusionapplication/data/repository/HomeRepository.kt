/*
 * Fetches the home screen model for a building with one HostApi enqueue, passing buildingId as a
 * query parameter even when it is null.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.feature.home.model.HomeModel

class HomeRepository {

    private val api = HostApi()

    fun fetchHome(buildingId: Any?, callback: ApiCallback2<HomeModel>) =
        api.enqueue<HomeModel>(Endpoint.HOME, query = mapOf("buildingId" to buildingId), callback = callback)
}
