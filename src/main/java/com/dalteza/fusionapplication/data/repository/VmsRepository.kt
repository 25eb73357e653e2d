/*
 * Visitor invitation calls on a HostApi given by the caller. The invitation list and the visitor
 * settings are read through ApiCallback callbacks, while creating and cancelling an invite are
 * suspending calls.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.response.vms.InvitationsResponse
import com.dalteza.fusionapplication.data.model.response.vms.Invite
import com.dalteza.fusionapplication.data.model.response.vms.VisitorSettings

class VmsRepository(private val api: HostApi) {

    fun fetchInvitations(callback: ApiCallback<InvitationsResponse>) =
        api.enqueue<InvitationsResponse>(Endpoint.VMS_INVITATIONS, callback = callback)

    fun fetchSettings(callback: ApiCallback<VisitorSettings>) =
        api.enqueue<VisitorSettings>(Endpoint.VMS_SETTINGS, callback = callback)

    /**
     * Dates and times go as separate strings, formatted exactly as the caller passes them;
     * visitors is an untyped list and floors a list of ints.
     */
    suspend fun submit(
        visitType: String, arrivalDate: String, arrivalTime: String, validUntilDate: String, validUntilTime: String,
        visitors: List<*>, floors: List<Int>
    ) = api.request<Invite>(
        Endpoint.VMS_INVITE,
        mapOf(
            "visitType" to visitType, "arrivalDate" to arrivalDate, "arrivalTime" to arrivalTime,
            "validUntilDate" to validUntilDate, "validUntilTime" to validUntilTime, "visitors" to visitors,
            "floors" to floors
        )
    )

    /**
     * The invite is addressed by its id alone.
     */
    suspend fun cancelInvitation(inviteId: Any?) = api.request<Any?>(Endpoint.VMS_INVITE_CANCEL, id = inviteId)
}
