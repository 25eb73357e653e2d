package com.dalteza.fusionapplication.feature.openpath

import app.network.Resource
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.MobileAccessRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The Openpath doors the user may open, and their unlocks. The door list comes from the user's
 * Openpath account; an unlock is reported as connecting, then unlocked or failed.
 */
@Singleton
class DoorManager @Inject constructor(private val repository: MobileAccessRepository) {

    /** A door (entry) of the user's Openpath site. */
    data class DoorEntry(val id: Int, val type: String, val name: String)

    /** A change of one door's unlock state. */
    data class StatusUpdate(val id: Int, val type: String, val state: DoorStatus)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val doors = MutableStateFlow<Collection<DoorEntry>>(emptyList())
    private val status = MutableSharedFlow<Resource<StatusUpdate>>(extraBufferCapacity = 16)

    fun doors(): Flow<Collection<DoorEntry>> = doors

    fun deviceStatus(): Flow<Resource<StatusUpdate>> = status

    fun setDoors(entries: Collection<DoorEntry>) {
        doors.value = entries
    }

    suspend fun refresh() {
        when (val result = repository.fetchOpenpathDoors()) {
            is HostApi.Result.Success -> doors.value = result.data.orEmpty()
            is HostApi.Result.Error -> status.emit(Resource.Error(Throwable(result.error.message)))
        }
    }

    fun connect(doorId: Int, type: String) {
        scope.launch {
            status.emit(Resource.Success(StatusUpdate(doorId, type, DoorStatus.STATE_CONNECTING)))
            val state = when (repository.unlockOpenpathDoor(doorId, type)) {
                is HostApi.Result.Success -> DoorStatus.STATE_UNLOCKED
                is HostApi.Result.Error -> DoorStatus.STATE_FAILED
            }
            status.emit(Resource.Success(StatusUpdate(doorId, type, state)))
        }
    }

    fun clear() {
        doors.value = emptyList()
    }
}
