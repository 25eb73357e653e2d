/*
 * Drives an elevator-call screen: it finds the nearest usable car group from beacon data, loads
 * that group's floors, and sends a car call to a chosen floor. Each step writes a Resource into
 * its own MutableStateFlow: car group, floors and call. Combined views of these, together with the
 * base class's device flows, feed status, callEnabled and items as LiveData. Floors load only
 * after refreshBeacons finds a car group, and reset or cancelBeaconScan stops that search. Device
 * problems such as Bluetooth, location or permissions replace the elevator content and disable
 * calling.
 */
package com.dalteza.fusionapplication.feature.braxos

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.SelectionItem
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.feature.mobileaccess.BaseMobileAccessViewModel
import androidx.core.content.res.ResourcesCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transform
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.mobileaccess.MobileAccessErrorAdapterItem
import androidx.viewbinding.ViewBinding
import app.network.Resource

/**
 * View model which fetches and handles required data (beacons, floors, errors, ...) for the
 * Braxos elevator view.
 */
@dagger.hilt.android.lifecycle.HiltViewModel class BraxosElevatorViewModel @javax.inject.Inject constructor(
    private val repository: BraxosRepository,
    private val beaconManager: BeaconManager,
    @dagger.hilt.android.qualifiers.ApplicationContext context: Context
) : BaseMobileAccessViewModel(context.resources) {

    // region Base View Model Variables

    override val bluetoothErrorItem = MobileAccessErrorAdapterItem(
        ResourcesCompat.getDrawable(resources, R.drawable.ic_elevator_bluetooth, null),
        resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_bluetooth)),
        resources.getString(R.string.mobile_access_error_service_text, resources.getString(R.string.mobile_access_bluetooth))
    )

    override val locationErrorItem = MobileAccessErrorAdapterItem(
        ResourcesCompat.getDrawable(resources, R.drawable.ic_elevator_location_service, null),
        resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_location_service)),
        resources.getString(R.string.mobile_access_error_service_text, resources.getString(R.string.mobile_access_location_service))
    )

    override val locationPermissionItem = MobileAccessErrorAdapterItem(
        ResourcesCompat.getDrawable(resources, R.drawable.ic_elevator_location_service, null),
        resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_location_service)),
        resources.getString(R.string.location_fg_permission_msg)
    )

    override val backgroundPermissionItem = MobileAccessErrorAdapterItem(
        ResourcesCompat.getDrawable(resources, R.drawable.ic_elevator_location_service, null),
        resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_location_service)),
        resources.getString(R.string.location_bg_permission_msg)
    )

    /**
     * Checks run in order, so Bluetooth off wins over everything. For example, with Bluetooth on,
     * location off and permissions missing, only the location pair is shown. A non-empty
     * permission list that equals neither constant yields no items. The 250 ms debounce absorbs
     * rapid toggles.
     */
    private val deviceErrorItems = combine(bluetoothEnabled, locationEnabled, requiredPermissions) { bluetoothEnabled, locationEnabled, permission ->
        when {
            !bluetoothEnabled -> listOf(bluetoothErrorItem, bluetoothItem)
            !locationEnabled -> listOf(locationErrorItem, locationSettingsItem)
            permission.isNotEmpty() -> {
                when(permission) {
                    AppConsts.FOREGROUND_LOCATION_PERMISSIONS -> listOf(locationPermissionItem, locationAccessItem)
                    AppConsts.BACKGROUND_LOCATION_PERMISSIONS -> listOf(backgroundPermissionItem, locationAccessItem)
                    else -> listOf()
                }
            }
            else -> listOf()
        }
    }.debounce(250)

    // endregion

    private var refreshJob: Job? = null

    /**
     * Starts as Loading, so status stays Loading and items show the scanning row until
     * refreshBeacons emits.
     */
    private val carGroupState = MutableStateFlow<Resource<CarGroup>>(Resource.Loading())
    /**
     * A Success holding an empty pair marks "no call pending", so the call state neither blocks
     * status nor reads as Loading.
     */
    private val callCarState = MutableStateFlow<Resource<Pair<String, String>>>(Resource.Success("" to ""))
    /**
     * Only Success values pass, so observers also receive the empty pair at start and after
     * clearCallCarResult.
     */
    val callCarResult: LiveData<Pair<String, String>> = callCarState.transform {
        if (it is Resource.Success) it.data?.let { data -> emit(data) }
    }.asLiveData()
    private val floorsState = MutableStateFlow<Resource<List<FloorGroup>>>(Resource.Loading())
    /**
     * Errors take priority in the order car group, floors, call. Any Loading then gives Loading,
     * and only all-Success gives Success. The distinct check compares classes only, so a second
     * Error with a different exception is not re-emitted.
     */
    private val statusFlow: Flow<Resource<Unit>> = combine(carGroupState, floorsState, callCarState) { resCargroup, resFloors, resCallCar ->
        when {
            resCargroup is Resource.Error -> Resource.Error(resCargroup.exception)
            resFloors is Resource.Error -> Resource.Error(resFloors.exception)
            resCallCar is Resource.Error -> Resource.Error(resCallCar.exception)
            resCargroup is Resource.Loading || resFloors is Resource.Loading || resCallCar is Resource.Loading -> Resource.Loading()
            else -> Resource.Success(Unit)
        }
    }
        .debounce(250)
        .distinctUntilChanged { old, new -> old::class == new::class }
    val status = statusFlow.asLiveData()
    /**
     * Device errors force false. Loading maps to null, which is filtered out, so the last value
     * stays during loading. An Error gives false.
     */
    val callEnabled = combine(deviceErrorItems, statusFlow) { deviceItems, status ->
        when {
            deviceItems.isNotEmpty() -> false
            status is Resource.Loading -> null
            else -> status is Resource.Success
        }
    }
        .filter { it != null }
        .distinctUntilChanged()
        .asLiveData()

    /**
     * These are exposed read-only but created as MutableLiveData, and the item callbacks cast them
     * back to set values.
     */
    val selectedFloor: LiveData<BraxosFloor> = MutableLiveData()
    val itemList: LiveData<List<SelectionItem>> = MutableLiveData()
    val refreshEvent: LiveData<Unit> = MutableLiveData()
    val beaconScanEvent: LiveData<Unit> = MutableLiveData()

    private val defaultItems = listOf(ScanningPanelRow())
    /**
     * Device errors replace all content, and any Loading shows the scanning row. Because
     * floorsState only leaves Loading after a car group Success, a car-group Error still shows the
     * scanning row here while status reports the Error.
     */
    override val items: LiveData<List<ListItem<out ViewBinding>>> = combine(deviceErrorItems, carGroupState, floorsState, callCarState) { deviceItems, resCargroup, resFloors, resCallCar ->
        if (deviceItems.isNotEmpty()) return@combine deviceItems
        when {
            resCargroup is Resource.Loading -> defaultItems
            resFloors is Resource.Loading -> defaultItems
            resCallCar is Resource.Loading -> defaultItems
            else -> {
                listOf(
                    BraxosElevatorItem(
                        resFloors.findCurrentFloor(),
                        resFloors.floorList(),
                        { (itemList as MutableLiveData<List<SelectionItem>>).value = it },
                        { callCar(it) },
                        { (refreshEvent as MutableLiveData<Unit>).value = Unit },
                        { (beaconScanEvent as MutableLiveData<Unit>).value = Unit }
                    )
                )
            }
        }
    }
        .debounce(250)
        .asLiveData()

    /**
     * A non-Success resource gives an empty list, and groups without a floor are dropped.
     */
    private fun Resource<List<FloorGroup>>.floorList() = (this as? Resource.Success)?.data?.map { it.floor }?.filterNotNull() ?: listOf()

    /**
     * Takes the first non-null current floor across all groups, or null when there is none or the
     * fetch has not succeeded.
     */
    private fun Resource<List<FloorGroup>>.findCurrentFloor() = (this as? Resource.Success)?.data?.map { it.currentFloor }?.filterNotNull()?.firstOrNull()

    /**
     * Fetches on IO, and any thrown exception becomes an Error stored in floorsState. The launched
     * job is not kept, so cancelBeaconScan and reset do not stop a fetch already started.
     */
    private fun refreshCargroups(carGroup: CarGroup) {
        flow {
            emit(Resource.Loading())
            emit(repository.fetchFloors(carGroup))
        }
            .flowOn(Dispatchers.IO)
            .onStart { emit(Resource.Loading()) }
            .catch { emit(Resource.Error(it)) }
            .onEach {
                floorsState.value = it
            }
            .launchIn(CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO))
    }

    /**
     * Requests car call for provided [BraxosFloor] [destinationFloor] and publishes the result
     * to [callCarResult].
     */
    fun callCar(destinationFloor: BraxosFloor) {
        // The nearest car group that is in range, not busy and not in service-out state is chosen.
        // The request runs on IO, and exceptions become Error. Success reaches callCarResult, and
        // Error surfaces through status.
        flow {
            emit(Resource.Loading())
            // Null when no available car group is in range.
            val carGroup = beaconManager.getCarGroups().toList()
                .filter { it.isInRange && !it.isBusy && !it.isOutOfService }
                .minByOrNull { it.distance }
            // carGroup is passed as is, including null when no group qualifies.
            emit(repository.requestCarCall(carGroup, destinationFloor))
        }
            .flowOn(Dispatchers.IO)
            .onStart { emit(Resource.Loading()) }
            .catch { emit(Resource.Error(it)) }
            .onEach {
                callCarState.value = it
            }
            .launchIn(CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO))
    }

    /**
     * Clears [refreshJob] and brings car group and floors to the [Resource.Loading] state.
     */
    fun reset() {
        // Cancelling stops the polling loop and its updates. Both states return to Loading so
        // items fall back to the scanning row.
        refreshJob?.cancel()
        refreshJob = null
        carGroupState.value = Resource.Loading()
        floorsState.value = Resource.Loading()
    }

    /**
     * Clears result of [callCar]
     */
    fun clearCallCarResult() {
        // Restores the idle value, which callCarResult re-emits as an empty pair.
        callCarState.value = Resource.Success("" to "")
    }

    /**
     * Searches for an available car group for up to 15 seconds. When one is found, its floors
     * are fetched; otherwise a [Resource.Error] carrying [BraxosBeaconsTooFarAwayException]
     * is emitted.
     */
    fun refreshBeacons() {
        // Only one search runs at a time, because any earlier search is cancelled first.
        refreshJob?.cancel()
        refreshJob = flow {
            val currentJob = refreshJob
            emit(Resource.Loading())
            var elapsed = 0L
            var carGroup: CarGroup? = null
            // Polls at most 15 times, one second apart. For example, if a group is found on the
            // third try, elapsed is 3000 and Success is emitted. If none is found, the 15th try
            // reaches 15000 and emits the Error without a final delay.
            while (carGroup == null && elapsed < 15000 && currentJob?.isCancelled != true) {
                carGroup = beaconManager.getCarGroups()
                    .toList()
                    .filter { it.isInRange && !it.isBusy && !it.isOutOfService }
                    .minByOrNull { it.distance }
                elapsed += 1000
                if (carGroup != null) {
                    emit(Resource.Success(carGroup))
                    break
                }
                if (elapsed >= 15000) {
                    emit(Resource.Error(BraxosBeaconsTooFarAwayException()))
                    break
                }
                delay(1000)
            }
        }
            .flowOn(Dispatchers.IO)
            .onEach {
                // Drops values that arrive after this search was cancelled, so a stale result
                // cannot overwrite the state.
                if (refreshJob?.isCancelled != true) {
                    carGroupState.value = it
                    if (it is Resource.Success) {
                        // A found car group immediately starts loading its floors.
                        refreshCargroups(it.data)
                    }
                }
            }
            .launchIn(CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO))
    }

    /**
     * Starts beacon scan unless a scan is already running.
     */
    fun startBeaconScan(context: Context) {
        // A running scan keeps its current settings, and the scan period is set only when
        // starting.
        if (beaconManager.isScanning()) return
        beaconManager.setScanPeriod(1)
        beaconManager.startScan(context)
    }

    /**
     * Cancels [refreshJob] so that [carGroupState] is no longer updated with new data.
     */
    fun cancelBeaconScan() {
        // The reference is kept after cancelling, and the state flows keep their last values.
        refreshJob?.cancel()
    }

    companion object
}
