/*
 * Holds one LiveData for the PIN exchange. verifyPin checks the PIN length locally, then sets the
 * state to Loading. It then passes the user's e-mail and PIN to ProxyManager, whose callbacks post
 * Error or Success into that same state.
 */
package com.dalteza.fusionapplication.feature.proxy.authentication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.Resource
import com.dalteza.fusionapplication.common.base.CbreConfig
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Exchanges the four-character PIN from the verification e-mail for a Proxy token.
 */
@HiltViewModel
class ProxyAuthenticationViewModel @Inject constructor(
    private val cbreConfig: CbreConfig
) : ViewModel() {

    private val _state = MutableLiveData<Resource<Unit>>()
    val state: LiveData<Resource<Unit>> get() = _state

    fun verifyPin(pin: String) {
        // A PIN of any other length, such as three characters, is reported as InvalidPin at once,
        // and Proxy is never called.
        if (pin.length != 4) {
            _state.value = Resource.Error(ProxyManager.InvalidPin)
            return
        }
        _state.value = Resource.Loading()
        ProxyManager.requestTokenByPin(
            cbreConfig.getUserInfo().emailAddress,
            pin,
            onError = { _state.postValue(Resource.Error(it)) },
            onSuccess = { _state.postValue(Resource.Success(Unit)) }
        )
    }
}
