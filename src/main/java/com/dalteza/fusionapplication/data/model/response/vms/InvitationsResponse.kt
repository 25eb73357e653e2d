/*
 * Wraps the user's visitor invitations. The list is nullable, so callers must check it.
 */
package com.dalteza.fusionapplication.data.model.response.vms

data class InvitationsResponse(
    val invites: List<Invite>?,
)
