/*
 * Exposes one progress LiveData. registerAccount reads the e-mail address from the user info and
 * reports an Error if it is null or blank. Otherwise it sets Loading and lets ProxyManager's
 * callbacks post Error or Success.
 */
package com.dalteza.fusionapplication.feature.proxy.registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.Resource
import com.dalteza.fusionapplication.common.base.CbreConfig
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Asks Proxy to e-mail a verification PIN to the user's company address.
 */
@HiltViewModel
class ProxyRegistrationViewModel @Inject constructor(
    private val cbreConfig: CbreConfig
) : ViewModel() {

    private val _progress = MutableLiveData<Resource<Unit>>()
    val progress: LiveData<Resource<Unit>> get() = _progress

    fun registerAccount() {
        val email = cbreConfig.getUserInfo().emailAddress
        // Loading is set only after this check, so a missing address goes straight to Error
        // without any request.
        if (email.isNullOrBlank()) {
            _progress.value = Resource.Error(IllegalStateException("No e-mail address"))
            return
        }
        _progress.value = Resource.Loading()
        // The callbacks use postValue, which LiveData accepts from any thread.
        ProxyManager.requestVerificationEmail(
            email,
            onError = { _progress.postValue(Resource.Error(it)) },
            onSuccess = { _progress.postValue(Resource.Success(Unit)) }
        )
    }
}
