/*
 * Wraps the building-access calls as suspending functions. Each one is a single api.request call
 * typed with the result it expects, so callers run it in a coroutine and get the decoded value
 * back. The HostApi is injected rather than built here.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.feature.openpath.DoorManager
import data.QrDisplayData
import javax.inject.Inject

/** Mobile access: the access QR code, Openpath doors and user, and support requests. */
class MobileAccessRepository @Inject constructor(private val api: HostApi) {

    /**
     * The user record that a sync returns; provisioningId may be absent.
     */
    class OpenpathUser(val userId: String, val provisioningId: String?, val doors: List<DoorManager.DoorEntry>)

    suspend fun fetchAccessQrCode(force: Boolean) = api.request<QrDisplayData>(Endpoint.ACCESS_QR, query = mapOf("force" to force))

    suspend fun validateAccessQrCode(contents: String) = api.request<Any?>(Endpoint.ACCESS_QR_VALIDATE, mapOf("qrCode" to contents))

    suspend fun syncOpenpathUser(buildingId: String) =
        api.request<OpenpathUser>(Endpoint.OPENPATH_USER, mapOf("buildingId" to buildingId))

    suspend fun fetchOpenpathDoors() = api.request<List<DoorManager.DoorEntry>?>(Endpoint.OPENPATH_DOORS)

    /**
     * The door goes in as the call's id, and type travels in the map.
     */
    suspend fun unlockOpenpathDoor(doorId: Int, type: String) =
        api.request<Any?>(Endpoint.OPENPATH_UNLOCK, mapOf("type" to type), id = doorId)

    suspend fun submitSupportRequest(message: String, errorCode: String?, errorMessage: String?, badgeNumber: String?) =
        api.request<Any?>(
            Endpoint.ACCESS_SUPPORT,
            mapOf("message" to message, "errorCode" to errorCode, "errorMessage" to errorMessage, "badgeNumber" to badgeNumber)
        )
}
