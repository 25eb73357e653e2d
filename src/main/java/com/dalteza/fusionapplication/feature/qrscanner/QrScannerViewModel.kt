/*
 * onCodeScanned rejects a null or blank scan at once with an Error. Otherwise it sets Loading and
 * asks the repository to validate the code in a coroutine. A success publishes the scanned text
 * itself as the data, and a repository error becomes a Throwable with the server's message.
 */
package com.dalteza.fusionapplication.feature.qrscanner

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
 * Asks the building whether a scanned access code grants entry: Success means access granted, an
 * error access denied.
 */
@HiltViewModel
class QrScannerViewModel @Inject constructor(
    private val repository: MobileAccessRepository
) : ViewModel() {

    private val state = MutableLiveData<Resource<String>>()

    fun state(): LiveData<Resource<String>> = state

    fun onCodeScanned(contents: String?) {
        // Whitespace-only text such as "  " counts as blank and never reaches the backend.
        if (contents.isNullOrBlank()) {
            state.value = Resource.Error(IllegalArgumentException("Empty code"))
            return
        }
        state.value = Resource.Loading()
        viewModelScope.launch {
            // The state is written directly because viewModelScope runs on the main thread.
            state.value = when (val result = repository.validateAccessQrCode(contents)) {
                is HostApi.Result.Success -> Resource.Success(contents)
                is HostApi.Result.Error -> Resource.Error(Throwable((result.errorResponse as ErrorResponse).message))
            }
        }
    }
}
