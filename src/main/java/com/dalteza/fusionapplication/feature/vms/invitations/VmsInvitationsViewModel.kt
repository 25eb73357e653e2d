/*
 * Loads visitor invitations and visitor settings from the repository through two separate
 * callbacks and combines them into one LiveData of Resource<VmsInfo>. Each load first publishes
 * Loading with whatever invitations and settings are already cached in the fields, so earlier data
 * stays available while the request runs. Invitations are mapped to adapter items whose click
 * lambda finds the matching Invite in the same response and publishes it on a separate
 * selected-invite LiveData. The two calls may finish in either order, and the settings callback
 * reports Success only once invitations are present.
 */
package com.dalteza.fusionapplication.feature.vms.invitations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.ApiCallback
import com.dalteza.fusionapplication.data.model.response.vms.InvitationsResponse
import com.dalteza.fusionapplication.data.model.response.vms.Invite
import com.dalteza.fusionapplication.data.model.response.vms.VisitorSettings
import com.dalteza.fusionapplication.data.repository.VmsRepository

import app.invitation.InvitationAdapterItem
import app.vms.VisitTypeFormatter
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.network.ErrorResponse
import app.network.Resource

@dagger.hilt.android.lifecycle.HiltViewModel class VmsInvitationsViewModel @javax.inject.Inject constructor(
    private val repository: VmsRepository,
    private val resources: ResourceProvider
) : ViewModel() {
    /**
     * Null means invitations have not arrived yet, while an empty list means they loaded with
     * none; the settings callback relies on this difference.
     */
    private var invitations: List<ListItem<*>>? = null
    private var settings: VisitorSettings? = null
    private val uiState = MutableLiveData<Resource<VmsInfo>>()

    fun loadInvitations() {
        uiState.value = Resource.Loading(VmsInfo(invitations, settings))
        repository.fetchInvitations(object: ApiCallback<InvitationsResponse>{
            override fun onSuccess(response: InvitationsResponse?) {
                // A null response or null invites list becomes an empty list rather than null, so
                // a later settings success can still report Success.
                invitations = response?.invites?.map {
                    // The visitor count is passed twice: first to choose the plural form, then as
                    // the format argument.
                    InvitationAdapterItem(
                        it.id.toString(),
                        it.status,
                        "${it.startDate}, ${it.startTime}",
                        "${it.endDate}, ${it.endTime}",
                        VisitTypeFormatter.formatVisitType(it.visitType, resources),
                        resources.getQuantityString(
                            R.plurals.vms_num_visitors,
                            it.visitors.size,
                            it.visitors.size
                        ),
                        { id ->
                            // Publish the invite the user picked from this response
                            selectedInvite.value =
                                response?.invites?.find { invite -> invite.id.toString() == id }
                        }
                    )
                } ?: emptyList()
                uiState.value = Resource.Success(VmsInfo(invitations, settings))
            }

            override fun onError(errorResponse: ErrorResponse) {
                // An error leaves the cached invitations and settings untouched, so the next
                // load's Loading state still carries them.
                uiState.value = Resource.Error(Throwable(errorResponse.message))
            }
        })
    }

    fun loadSettings() {
        uiState.value = Resource.Loading(VmsInfo(invitations, settings))
        repository.fetchSettings(object : ApiCallback<VisitorSettings> {
            override fun onSuccess(settings: VisitorSettings?) {
                // The qualified this is needed because the callback parameter shadows the settings
                // field.
                this@VmsInvitationsViewModel.settings = settings
                uiState.value = when {
                    // Success is only reported once invitations have arrived. With settings alone,
                    // the state stays Loading so the list is not shown as empty, unless an
                    // invitations error is already showing, which is kept.
                    settings != null && invitations != null -> {
                        Resource.Success(VmsInfo(invitations, settings))
                    }
                    settings != null && invitations == null -> {
                        uiState.value?.takeIf { it is Resource.Error }
                            ?: Resource.Loading(VmsInfo(invitations, settings))
                    }
                    else -> {
                        // A null settings body is treated as a failure even when invitations are
                        // already loaded.
                        Resource.Error(Throwable("Visitor Settings was null"))
                    }
                }
            }

            override fun onError(errorResponse: ErrorResponse) {
                uiState.value = Resource.Error(Throwable(errorResponse.message))
            }
        })
    }

    /**
     * Properties are initialized in declaration order during construction, so this field exists
     * before any load runs and before a click lambda can write to it.
     */
    private val selectedInvite = MutableLiveData<Invite>()
    val selectedInviteState: LiveData<Invite> = selectedInvite
    val uiStateState: LiveData<Resource<VmsInfo>> = uiState

    data class VmsInfo(
        val invitations: List<ListItem<*>>?,
        val settings: VisitorSettings?
    )
}
