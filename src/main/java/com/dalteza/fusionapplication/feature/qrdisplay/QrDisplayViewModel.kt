/*
 * load and refresh both set Loading, then launch a coroutine that asks the repository for the QR
 * code. refresh passes force through, and load passes false. A success with a blank payload
 * becomes BuildingAccessDenied carrying the code "requestQrAccess", and any other success carries
 * the data. A repository error becomes a Throwable with the server's message.
 */
package com.dalteza.fusionapplication.feature.qrdisplay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ErrorResponse
import app.network.Resource
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.MobileAccessRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import data.QrDisplayData
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Loads the user's access QR code. A user the building issues no code to is denied, and is sent to
 * the request-access screen.
 */
@HiltViewModel
class QrDisplayViewModel @Inject constructor(
    private val repository: MobileAccessRepository
) : ViewModel() {

    class BuildingAccessDenied(val code: String) : Throwable("No building access QR code for this user")

    private val state = MutableLiveData<Resource<QrDisplayData>>()

    fun state(): LiveData<Resource<QrDisplayData>> = state

    fun load() = refresh(false)

    fun refresh(force: Boolean) {
        state.value = Resource.Loading()
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so the result is assigned with value rather
            // than posted.
            state.value = when (val result = repository.fetchAccessQrCode(force)) {
                is HostApi.Result.Success ->
                    if (result.data.qrPayload.isBlank()) Resource.Error(BuildingAccessDenied("requestQrAccess"))
                    else Resource.Success(result.data)
                is HostApi.Result.Error -> Resource.Error(Throwable((result.errorResponse as ErrorResponse).message))
            }
        }
    }
}
