package com.dalteza.fusionapplication.feature.proxy.checkuser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.Resource
import co.proxy.sdk.ProxySDK
import com.dalteza.fusionapplication.common.base.CbreConfig
import com.dalteza.fusionapplication.common.base.ContextWrapper2
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Decides where the proxy flow starts: a user the SDK already holds a token for is registered, a
 * user of a proxy building is not yet, and anyone else cannot use proxy access.
 */
@HiltViewModel
class ProxyCheckUserViewModel @Inject constructor(
    private val cbreConfig: CbreConfig
) : ViewModel() {

    enum class Result { Registered, NotRegistered }

    private val _state = MutableLiveData<Resource<Result>>()
    val state: LiveData<Resource<Result>> get() = _state

    init {
        checkUser()
    }

    fun retry() = checkUser()

    private fun checkUser() {
        _state.value = Resource.Loading()
        val context = ContextWrapper2.getInstance().appContext
        val proxyBuilding = cbreConfig.buildingData?.isProxyEnabled == true ||
            cbreConfig.menuItems?.any { it.action == "proxy_building_access" } == true
        if (!proxyBuilding) {
            _state.postValue(Resource.Error(IllegalStateException("Proxy access is not enabled for this building")))
            return
        }
        if (!ProxySDK.getInitStatus()) ProxyManager.initProxySdk(context)
        // Posted, so the fragment navigates after the transaction that shows it, not inside it.
        _state.postValue(Resource.Success(
            if (ProxyManager.isAuthenticated()) Result.Registered else Result.NotRegistered
        ))
    }
}
