package com.dalteza.fusionapplication.feature.openpath

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.Resource
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.MobileAccessRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Syncs the user with the building's Openpath site. A user with an Openpath account gets the
 * doors; a user without one gets the provisioning id of the access request instead.
 */
@HiltViewModel
class OpenpathProvisioningViewModel @Inject constructor(
    private val repository: MobileAccessRepository,
    private val doorManager: DoorManager
) : ViewModel() {

    /** The user's Openpath account: its id, the door count, and a pending provisioning id. */
    data class OpenpathUser(
        val userId: String,
        val provisioningId: String?,
        val doors: List<DoorManager.DoorEntry>
    )

    private val _serviceStatus = MutableLiveData<Resource<Unit>>()
    val serviceStatus: LiveData<Resource<Unit>> get() = _serviceStatus

    private val _syncResult = MutableLiveData<Pair<String, Resource<Pair<String, Int>>>>()
    val syncResult: LiveData<Pair<String, Resource<Pair<String, Int>>>> get() = _syncResult

    private val _provisioningId = MutableLiveData<String>()
    val provisioningId: LiveData<String> get() = _provisioningId

    fun syncUser(buildingId: String) {
        _serviceStatus.value = Resource.Loading()
        viewModelScope.launch {
            when (val result = repository.syncOpenpathUser(buildingId)) {
                is HostApi.Result.Success -> {
                    val user = result.data
                    _serviceStatus.value = Resource.Success(Unit)
                    if (user.doors.isEmpty() && !user.provisioningId.isNullOrBlank()) {
                        _provisioningId.value = user.provisioningId
                    } else {
                        doorManager.setDoors(user.doors)
                        _syncResult.value = buildingId to Resource.Success(user.userId to user.doors.size)
                    }
                }
                is HostApi.Result.Error -> {
                    val error = Throwable(result.error.message)
                    _serviceStatus.value = Resource.Error(error)
                    _syncResult.value = buildingId to Resource.Error(error)
                }
            }
        }
    }

    /** Drops the doors of the last sync, so the next sync starts afresh. */
    fun reconnect() {
        doorManager.clear()
    }
}
