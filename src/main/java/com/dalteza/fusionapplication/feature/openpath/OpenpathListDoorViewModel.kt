/*
 * Builds the item list for a mobile-access door screen by merging four inputs into one debounced
 * LiveData: the door list from DoorManager, per-door statuses, the expanded door, and device
 * readiness (bluetooth, location, permissions). Device errors take priority, then an empty state
 * with a refresh button, and otherwise a header, one item per door and a support button. Each door
 * item carries click handler objects that call back into private methods to connect to a door,
 * expand it or mark it pending. Every status change goes through updateStatus, which replaces
 * pendingStatuses so the list recomputes, and a Handler timer returns pending doors to locked.
 */
package com.dalteza.fusionapplication.feature.openpath

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.SystemClock
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreApplication
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.feature.mobileaccess.BaseMobileAccessViewModel
import java.util.concurrent.ConcurrentSkipListSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.mobileaccess.EntryListHeadingItem
import app.mobileaccess.MobileAccessEmptyListItem
import app.mobileaccess.MobileAccessErrorAdapterItem
import app.mobileaccess.MobileAccessTextButtonAdapterItem
import timber.log.Timber

/**
 * The injected context supplies both the Resources passed to the base class and the application
 * theme, so the view model must be built with the application whose type is CbreApplication.
 */
@dagger.hilt.android.lifecycle.HiltViewModel class OpenpathListDoorViewModel @javax.inject.Inject constructor(
    private val manager: DoorManager,
    @dagger.hilt.android.qualifiers.ApplicationContext context: Context
): BaseMobileAccessViewModel(context.resources) {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view model, so
     * expirePending callbacks run on that thread.
     */
    private val handler = Handler()

    /**
     * The theme supplies button text and background colours; when either is null, the door and
     * refresh items fall back to the white colour resource or Color.WHITE.
     */
    private val styleConfig = (context.applicationContext as CbreApplication).cbreConfig.themeModel
    /**
     * Shown only together with the refresh item, when there are no device errors and the door list
     * is empty.
     */
    private val emptyState = MobileAccessErrorAdapterItem(
        ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_empty_list, null),
        resources.getString(R.string.mobile_access_empty_list_title),
        resources.getString(R.string.mobile_access_empty_list_text)
    )
    /**
     * Appended after the last door; its click posts refreshEvent, the same signal as
     * RefreshContactClick.
     */
    private val supportButton = MobileAccessTextButtonAdapterItem(
        "ContactSupport",
        resources.getString(R.string.mobile_access_contact_support),
        ButtonStyle.TEXT,
        onClick = { refreshEvent.postValue(Unit) }
    )
    /**
     * Always the first item when at least one door is listed.
     */
    private val headerItem = EntryListHeadingItem()

    /**
     * Holds both keys, so expandIcons[isExpanded] finds an entry for either value: the down icon
     * when a door is expanded, the right icon when it is collapsed.
     */
    private val expandIcons = mapOf(
        true to ContextCompat.getDrawable(context, R.drawable.ic_mobile_access_down),
        false to ContextCompat.getDrawable(context, R.drawable.ic_mobile_access_right)
    )
    /**
     * Held in selectedDoorFlow when no door is expanded; toggleSelection switches back to it when
     * the expanded door is clicked again.
     */
    private val noSelection = -1 to ""
    /**
     * Holds one (id, type) pair, so at most one door is expanded at a time.
     */
    private val selectedDoorFlow = MutableStateFlow(noSelection)
    /**
     * A door with no entry in this map is shown as locked, which is why updateStatus drops locked
     * doors instead of storing them.
     */
    private val pendingStatuses = MutableStateFlow<Map<Pair<Int, String>, DoorStatus>>(emptyMap())
    // Ordered by door type, then by descending door id
    private val pendingDoors = ConcurrentSkipListSet<Pair<Int, String>> { (id1, type1), (id2, type2) ->
        val stringCompare = type1.compareTo(type2)
        // A comparator result of 0 makes two pairs the same set element, so adding an already
        // pending (id, type) does nothing. For example, (3,"A"), (5,"A") and (1,"B") iterate as
        // (5,"A"), (3,"A"), (1,"B").
        if (stringCompare == 0) {
            id2 - id1
        } else {
            stringCompare
        }
    }
    /**
     * Converts each emission from the manager to a List, so doors.isEmpty() and doors.map below
     * work on it directly.
     */
    private val doorsFlow = manager.doors().map { doors ->
        doors.toList()
    }
    /**
     * Exposed read-only through getRefreshEvent; postValue lets the click handlers signal from any
     * thread.
     */
    private val refreshEvent = MutableLiveData<Unit>()
    /**
     * Recomputed whenever the bluetooth state, location state or missing permissions from the base
     * class change; an empty list means the device is ready.
     */
    private val deviceErrorItems: Flow<List<ListItem<*>>> = combine(bluetoothEnabled, locationEnabled, requiredPermissions) { primaryActive, secondaryActive, filters ->
        try{
            // The checks run in priority order: bluetooth off first, then location services off,
            // then missing foreground and background location permissions. Only the first match is shown.
            when {
                !primaryActive -> listOf(bluetoothErrorItem, bluetoothItem)
                !secondaryActive -> listOf(locationErrorItem, locationSettingsItem)
                // The missing permissions must be non-empty here, so an empty set never shows a
                // permission state.
                filters.isNotEmpty() && filters == AppConsts.FOREGROUND_LOCATION_PERMISSIONS -> listOf(locationPermissionItem, locationAccessItem)
                filters.isNotEmpty() && filters == AppConsts.BACKGROUND_LOCATION_PERMISSIONS -> listOf(backgroundPermissionItem, locationAccessItem)
                else -> listOf()
            }
        } catch (e: Exception) {
            Timber.e(e, "Error with combine ${primaryActive.toString()} ${secondaryActive.toString()} ${filters.toString()}")
            // Any failure while building the error list falls back to the permission state instead of
            // ending the flow.
            listOf(locationPermissionItem, locationAccessItem)
        }
    }
    /**
     * Any emission from the four flows rebuilds the whole list. debounce(125) only passes a list
     * after 125 ms with no newer one, so a status change and a selection change close together
     * give one update. asLiveData collects the flow only while the LiveData has active observers.
     */
    override val items: LiveData<List<ListItem<*>>> = combine(
        pendingStatuses, selectedDoorFlow, deviceErrorItems, doorsFlow
    ) { statuses, selectedDoor, actions, doors ->
        // Device errors replace the door list
        if (actions.isNotEmpty()) {
            actions
        } else if (doors.isEmpty()) {
            // No doors available, offer a refresh
            listOf(
                emptyState,
                MobileAccessEmptyListItem(
                    resources.getString(R.string.common_refresh),
                    null,
                    styleConfig.buttonTextColor ?: ResourcesCompat.getColor(resources, R.color.white, null),
                    styleConfig.buttonBackgroundColor ?: Color.WHITE,
                    ResourcesCompat.getColor(resources, R.color.mobile_access_empty_list_button_refreshing, null),
                    RefreshClick(this),
                    RefreshContactClick(this)
                )
            )
        } else {
            // Door items keep the order in which doorsFlow delivers the doors, between the header
            // and the support button.
            val items = mutableListOf<ListItem<*>>()
            items.add(headerItem)
            // Create the doors
            items.addAll(
                doors.map {
                    // A door is expanded only when both its id and its type match the selected
                    // pair, so doors with the same id but different types stay apart.
                    createDoorItem(
                        it,
                        statuses[Pair(it.id, it.type)] ?: DoorStatus.STATE_LOCKED,
                        selectedDoor.first == it.id && selectedDoor.second == it.type
                    )
                }
            )
            items.add(supportButton)
            items.toList()
        }
    }.debounce(125).asLiveData()
    /**
     * Only converted to LiveData here; the screen observes it through getDeviceStatus.
     */
    private val deviceStatus = manager.deviceStatus().asLiveData()
    /**
     * Resetting the statuses makes every door show as locked on the next list build; pendingDoors
     * and the selected door are left as they are.
     */
    fun clear() {
        manager.clear()
        pendingStatuses.value = mapOf()
    }

    fun getRefreshEvent() = refreshEvent as LiveData<Unit>
    fun getDeviceStatus() = deviceStatus
    /**
     * Builds a new immutable map instead of changing the current one, so the StateFlow gets a
     * different value and items recomputes. For example, {(7,"x")→UNLOCKED} with (7,"x",LOCKED)
     * becomes {}, and with (7,"x",FAILED) it becomes {(7,"x")→FAILED}.
     */
    fun updateStatus(doorId: Int, doorType: String, newStatus: DoorStatus) {
        val oldStatuses = pendingStatuses.value
        pendingStatuses.value = mutableMapOf<Pair<Int, String>, DoorStatus>().apply {
            putAll(oldStatuses)
            // If a door is in locked status, we remove it from the map
            if (newStatus == DoorStatus.STATE_LOCKED) {
                remove(Pair(doorId, doorType))
            } else {
                put(Pair(doorId, doorType), newStatus)
            }
        }.toMap()
        // Remove from pending
        if (newStatus == DoorStatus.STATE_CONNECTING) {
            pendingDoors.remove(Pair(doorId, doorType))
        }
    }


    /**
     * The when has no else branch, so its four cases cover every DoorStatus. Each case wires
     * different handlers: locked gets expand and unlock, unlocked gets expand and restore, failed
     * gets all three, and connecting only expand. The item key joins type and id, so type "A" with
     * id 12 gives "A12".
     */
    private fun createDoorItem(
        entry: DoorManager.DoorEntry,
        doorStatus: DoorStatus,
        isExpanded: Boolean
    ): DoorInfoItem {
        return DoorInfoItem(
            entry.type + entry.id,
            entry.type,
            entry.id,
            isExpanded,
            doorStatus,
            when(doorStatus) {
                DoorStatus.STATE_LOCKED -> {
                    DoorInfoItem.ViewData(
                        entry.name,
                        expandIcons[isExpanded]!!,
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_locked, null),
                        resources.getString(R.string.mobile_access_status_label_locked),
                        ResourcesCompat.getColor(resources, R.color.mobile_access_locked_status_text, null),
                        null,
                        resources.getString(R.string.mobile_access_status_button_locked),
                        styleConfig.buttonTextColor ?: ResourcesCompat.getColor(resources, R.color.white, null),
                        styleConfig.buttonBackgroundColor ?: Color.WHITE,
                        LockedExpandClick(this),
                        null,
                        LockedUnlockClick(this)
                    )
                }
                DoorStatus.STATE_UNLOCKED -> {
                    DoorInfoItem.ViewData(
                        entry.name,
                        expandIcons[isExpanded]!!,
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_unlocked, null),
                        resources.getString(R.string.mobile_access_status_label_unlocked),
                        ResourcesCompat.getColor(resources, R.color.mobile_access_unlocked_status_text, null),
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_unlocked_button, null),
                        resources.getString(R.string.mobile_access_status_button_unlocked),
                        ResourcesCompat.getColor(resources, R.color.mobile_access_unlocked_button_text, null),
                        ResourcesCompat.getColor(resources, R.color.mobile_access_unlocked_button_background, null),
                        UnlockedExpandClick(this),
                        UnlockedRestoreClick(this),
                        null
                    )
                }
                DoorStatus.STATE_FAILED -> {
                    DoorInfoItem.ViewData(
                        entry.name,
                        expandIcons[isExpanded]!!,
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_failed, null),
                        resources.getString(R.string.mobile_access_status_label_failed),
                        ResourcesCompat.getColor(resources, R.color.mobile_access_failed_status_text, null),
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_failed_button, null),
                        resources.getString(R.string.mobile_access_status_button_failed),
                        ResourcesCompat.getColor(resources, R.color.mobile_access_failed_button_text, null),
                        ResourcesCompat.getColor(resources, R.color.mobile_access_failed_button_background, null),
                        FailedExpandClick(this),
                        FailedRestoreClick(this),
                        FailedUnlockClick(this)
                    )
                }
                DoorStatus.STATE_CONNECTING -> {
                    DoorInfoItem.ViewData(
                        entry.name,
                        expandIcons[isExpanded]!!,
                        null,
                        resources.getString(R.string.mobile_access_status_label_connecting),
                        ResourcesCompat.getColor(resources, R.color.mobile_access_connecting_status_text, null),
                        null,
                        resources.getString(R.string.mobile_access_status_button_connecting),
                        ResourcesCompat.getColor(resources, R.color.mobile_access_connecting_button_text, null),
                        ResourcesCompat.getColor(resources, R.color.mobile_access_connecting_button_background, null),
                        ConnectingExpandClick(this),
                        null,
                        null
                    )
                }
            }
        )
    }
    /**
     * Suspends until manager.refresh() returns; RefreshClick calls it on Dispatchers.IO, so the
     * refresh does not run on the main thread.
     */
    private suspend fun requestRefresh() {
        coroutineScope {
            manager.refresh()
        }
    }
    // Falls back to locked if the door is still pending after 4 seconds
    private fun markPending(doorId: Int, doorType: String) {
        pendingDoors.add(doorId to doorType)
        // The pair is passed as the message token, and the delay is measured with uptimeMillis,
        // the clock that postAtTime expects.
        handler.postAtTime(
            { expirePending(doorId, doorType) },
            doorId to doorType,
            SystemClock.uptimeMillis() + 4000
        )
    }
    /**
     * Requests the connection first, then shows the door as connecting; the connecting update also
     * removes the door from pendingDoors.
     */
    private fun startConnecting(doorId: Int, doorType: String) {
        manager.connect(doorId, doorType)
        updateStatus(doorId, doorType, DoorStatus.STATE_CONNECTING)
    }
    private fun toggleSelection(doorId: Int, doorType: String) {
        // Pair equality compares both id and type; clicking the expanded door collapses it, and
        // clicking another door moves the expansion to that door.
        selectedDoorFlow.value = if (doorId to doorType == selectedDoorFlow.value) {
            noSelection
        } else {
            doorId to doorType
        }
    }

    /**
     * remove returns true only while the pair is still pending, so a door that reached connecting
     * in the meantime keeps its status; otherwise the door returns to locked, which removes its
     * status entry.
     */
    private fun expirePending(doorId: Int, doorType: String) {
        if (pendingDoors.remove(doorId to doorType)) {
            updateStatus(doorId, doorType, DoorStatus.STATE_LOCKED)
        }
    }

    /**
     * All four expand handlers do the same thing and differ only in which status builds them.
     */
    private class LockedExpandClick(private val vm: OpenpathListDoorViewModel): DoorInfoItem.OnExpandClick {
        override fun onClick(view: View, item: DoorInfoItem) = vm.toggleSelection(item.id, item.type)
    }
    private class LockedUnlockClick(private val vm: OpenpathListDoorViewModel): DoorInfoItem.OnActionClick {
        /**
         * markPending runs before startConnecting, whose connecting update then removes the pair
         * again, so the 4-second expiry leaves this door's status alone.
         */
        override fun onClick(view: View, item: DoorInfoItem) {
            // Mark the door as pending
            vm.markPending(item.id, item.type)
            // Connect to the door
            vm.startConnecting(item.id, item.type)
        }
    }
    private class UnlockedExpandClick(private val vm: OpenpathListDoorViewModel): DoorInfoItem.OnExpandClick {
        override fun onClick(view: View, item: DoorInfoItem) = vm.toggleSelection(item.id, item.type)
    }
    private class UnlockedRestoreClick(private val vm: OpenpathListDoorViewModel): DoorInfoItem.OnLeftClick {
        /**
         * The status stays unlocked until the timer fires: restoring (7,"x") at time t adds it to
         * pendingDoors, and at t+4000 ms expirePending removes it and sets it to locked.
         */
        override fun onClick(view: View, item: DoorInfoItem) {
            vm.markPending(item.id, item.type)
        }

    }
    private class FailedExpandClick(private val vm: OpenpathListDoorViewModel): DoorInfoItem.OnExpandClick {
        override fun onClick(view: View, item: DoorInfoItem) = vm.toggleSelection(item.id, item.type)
    }
    private class FailedRestoreClick(
        private val vm: OpenpathListDoorViewModel
    ): DoorInfoItem.OnLeftClick {
        /**
         * The door is marked pending, so it falls back to locked after the pending delay; the
         * unlock button retries it.
         */
        override fun onClick(view: View, item: DoorInfoItem) = vm.markPending(item.id, item.type)
    }
    private class FailedUnlockClick(
        private val vm: OpenpathListDoorViewModel
    ): DoorInfoItem.OnActionClick {
        /**
         * Retries the connection directly, without marking the door pending first.
         */
        override fun onClick(view: View, item: DoorInfoItem) = vm.startConnecting(item.id, item.type)
    }
    private class ConnectingExpandClick(private val vm: OpenpathListDoorViewModel): DoorInfoItem.OnExpandClick {
        override fun onClick(view: View, item: DoorInfoItem) = vm.toggleSelection(item.id, item.type)
    }

    private class RefreshClick(
        private val vm: OpenpathListDoorViewModel
    ): MobileAccessEmptyListItem.OnPrimaryClickListener {
        /**
         * Starts the coroutine in its own CoroutineScope on Dispatchers.IO instead of a view model
         * scope, so the click returns at once.
         */
        override fun onClick(view: View) {
            CoroutineScope(Dispatchers.IO).launch {
                vm.requestRefresh()
            }
        }
    }
    private class RefreshContactClick(
        private val vm: OpenpathListDoorViewModel
    ): MobileAccessEmptyListItem.OnSecondaryClickListener {
        /**
         * Sends the same refresh signal as the support button.
         */
        override fun onClick(view: View) = vm.refreshEvent.postValue(Unit)
    }
}
