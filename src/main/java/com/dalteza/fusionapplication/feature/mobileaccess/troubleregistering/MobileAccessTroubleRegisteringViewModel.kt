/*
 * Sends the mobile-access support request and reports its progress as a Resource LiveData. A blank
 * message is rejected on the spot, and no request is made. Otherwise the state moves from Loading
 * to Success or Error, depending on the repository result.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ErrorResponse
import app.network.Resource
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.MobileAccessRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Sends the mobile-access support form (the user's message and the error that brought them here).
 */
@HiltViewModel
class MobileAccessTroubleRegisteringViewModel @Inject constructor(
    private val repository: MobileAccessRepository
) : ViewModel() {

    private val _requestState = MutableLiveData<Resource<Unit>>()
    val requestState: LiveData<Resource<Unit>> get() = _requestState

    fun submitRequest(message: String?, errorCode: String?, errorMessage: String?, badgeNumber: String?) {
        // Null, empty or whitespace-only messages all fail here, and the error text is shown to
        // the user.
        if (message.isNullOrBlank()) {
            _requestState.value = Resource.Error(IllegalArgumentException("Please describe the problem"))
            return
        }
        _requestState.value = Resource.Loading()
        viewModelScope.launch {
            // The error code, the error message and the badge number are passed on as given, null
            // included.
            _requestState.value = when (val result = repository.submitSupportRequest(message, errorCode, errorMessage, badgeNumber)) {
                is HostApi.Result.Success -> Resource.Success(Unit)
                is HostApi.Result.Error -> Resource.Error(Throwable((result.errorResponse as ErrorResponse).message))
            }
        }
    }
}
