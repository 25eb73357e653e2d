/*
 * cancelInvitation sets cancellation to Loading, calls the repository in viewModelScope and then
 * posts Success with the invitation id, or Error with the server's message.
 */
package com.dalteza.fusionapplication.feature.vms.invitationdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ErrorResponse
import app.network.Resource
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.VmsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/** Cancels a visitor invitation; success carries the id of the cancelled invitation. */
@HiltViewModel
class VmsInvitationDetailsViewModel @Inject constructor(
    private val repository: VmsRepository
) : ViewModel() {

    private val _cancellation = MutableLiveData<Resource<String>>()
    val cancellation: LiveData<Resource<String>> get() = _cancellation

    /**
     * The id is typed Any? and passed to the repository as is.
     */
    fun cancelInvitation(inviteId: Any?) {
        _cancellation.value = Resource.Loading()
        viewModelScope.launch {
            // Success ignores the response body and reports the id that was passed in, turned into
            // text: 42 gives "42" and a null id gives "null".
            _cancellation.value = when (val result = repository.cancelInvitation(inviteId)) {
                is HostApi.Result.Success -> Resource.Success(inviteId.toString())
                is HostApi.Result.Error -> Resource.Error(Throwable((result.errorResponse as ErrorResponse).message))
            }
        }
    }
}
