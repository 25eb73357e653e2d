/*
 * Lists the client information the user can switch between, then switches the active tenant by
 * sending its id. Both calls share one HostApi instance and report through callbacks.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.response.changeBuilding.ClientInfoData

class ChangeBuildingRepository {

    private val api = HostApi()

    fun fetchClientInfo(callback: ApiCallback2<ArrayList<ClientInfoData>>) =
        api.enqueue<ArrayList<ClientInfoData>>(Endpoint.CLIENT_INFO, callback = callback)

    fun changeTenant(tenantId: Any?, callback: ApiCallback2<String>) =
        api.enqueue<String>(Endpoint.TENANT_CHANGE, mapOf("tenantId" to tenantId), callback = callback)
}
