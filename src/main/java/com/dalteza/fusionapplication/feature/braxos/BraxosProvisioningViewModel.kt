/*
 * Two flows share this model. refreshToken reports through tokenState, while requestProvisioning
 * (or resendPin) and then verifyPin report through provisioningResult and verifyResult, with
 * loading set while either call runs. A successful refresh or PIN check overwrites the stored
 * token JSON, so the next refreshToken uses the newest refresh token. Every result is set from
 * viewModelScope on the main thread, which is why a plain value assignment works.
 */
package com.dalteza.fusionapplication.feature.braxos

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.Resource
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.data.HostApi
import com.google.gson.Gson
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Braxos lift access for this device: refreshes the stored token, or provisions the user (the
 * host texts a PIN), verifies the PIN and keeps the token it returns.
 */
@HiltViewModel
class BraxosProvisioningViewModel @Inject constructor(
    private val repository: BraxosRepository,
    private val sharedPrefWrapper: SharedPrefWrapper,
    private val gson: Gson
) : ViewModel() {

    private val token = MutableLiveData<Resource<BraxosToken>>()
    /**
     * Null means there is no result to handle. resetProvisioning and reset put it back, so an
     * observer that attaches again and is handed the current value does not act on an old answer.
     */
    private val _provisioningResult = MutableLiveData<Resource<Long>?>()
    private val _verifyResult = MutableLiveData<Resource<Pair<Long, BraxosToken?>>?>()
    private val _loading = MutableLiveData(false)

    val provisioningResult: LiveData<Resource<Long>?> get() = _provisioningResult
    val verifyResult: LiveData<Resource<Pair<Long, BraxosToken?>>?> get() = _verifyResult
    val loading: LiveData<Boolean> get() = _loading
    val isLoading: LiveData<Boolean> get() = _loading

    fun tokenState(): LiveData<Resource<BraxosToken>> = token

    fun refreshToken() {
        // No stored token means the user never provisioned on this device, and this is reported at
        // once without a network call.
        val stored = getBraxosToken(sharedPrefWrapper, gson)
        if (stored == null) {
            token.value = Resource.Error(BraxosNotRegisteredException())
            return
        }
        token.value = Resource.Loading()
        viewModelScope.launch {
            // A 401 maps to the expired exception and any other failure to the retryable one,
            // while a success stores the new token before it is emitted.
            token.value = when (val result = repository.refreshToken(stored.refreshToken)) {
                is HostApi.Result.Success -> {
                    save(result.data)
                    Resource.Success(result.data)
                }
                is HostApi.Result.Error ->
                    if (result.error.code == HTTP_UNAUTHORIZED) Resource.Error(BraxosRefreshTokenExpiredException(result.error.message))
                    else Resource.Error(BraxosRefreshTokenException(result.error.message))
            }
        }
    }

    fun requestProvisioning(buildingId: String) {
        _loading.value = true
        viewModelScope.launch {
            // A 404 means no Braxos profile matches the user, and other failures keep the status
            // and message, with a missing message becoming empty text.
            _provisioningResult.value = when (val result = repository.requestProvisioning(buildingId)) {
                is HostApi.Result.Success -> Resource.Success(result.data)
                is HostApi.Result.Error ->
                    if (result.error.code == HTTP_NOT_FOUND) Resource.Error(BraxosProfileNotMatchedException(result.error.message))
                    else Resource.Error(BraxosHostException(result.error.code to result.error.message.orEmpty()))
            }
            // It is cleared only after the result is set, so observers see the result before
            // loading turns false.
            _loading.value = false
        }
    }

    /**
     * Asking for provisioning again is what makes the host send a fresh PIN.
     */
    fun resendPin(buildingId: String) = requestProvisioning(buildingId)

    fun verifyPin(buildingId: String, pin: String) {
        _loading.value = true
        viewModelScope.launch {
            _verifyResult.value = when (val result = repository.verifyPin(buildingId, pin)) {
                is HostApi.Result.Success -> {
                    save(result.data)
                    // The token's expiry is emitted alongside the token itself.
                    Resource.Success(result.data.expiresAt to result.data)
                }
                is HostApi.Result.Error ->
                    if (result.error.code == HTTP_NOT_FOUND) Resource.Error(BraxosProfileNotMatchedException(result.error.message))
                    else Resource.Error(BraxosHostException(result.error.code to result.error.message.orEmpty()))
            }
            _loading.value = false
        }
    }

    /** Forgets the last token check, so observers do not see it again. */
    fun resetState() {
        // This LiveData's type is non-null, so Loading rather than null serves as the neutral
        // value.
        token.value = Resource.Loading()
    }

    fun resetProvisioning() {
        _provisioningResult.value = null
    }

    fun reset() {
        _verifyResult.value = null
        _loading.value = false
    }

    /**
     * The token is kept as JSON under the "Braxos" key, and each save replaces the previous one.
     */
    private fun save(token: BraxosToken) {
        sharedPrefWrapper.putString("Braxos", gson.toJson(token))
    }

    private companion object {
        const val HTTP_UNAUTHORIZED = 401
        const val HTTP_NOT_FOUND = 404
    }
}
