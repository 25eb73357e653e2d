/*
 * Base view model that keeps the Bluetooth, location-services and permission state for mobile
 * access screens, together with ready-made list items. The fragment's observers report changes
 * through the three on... methods, which write to StateFlows that subclasses read to build their
 * items LiveData. The button items fire one-shot Unit LiveData events that the fragment turns into
 * system requests, and the error items describe each missing service or permission.
 */
package com.dalteza.fusionapplication.feature.mobileaccess

import android.content.res.Resources
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.dalteza.fusionapplication.customview.ButtonStyle
import app.mobileaccess.MobileAccessErrorAdapterItem
import app.mobileaccess.MobileAccessTextButtonAdapterItem
import com.dalteza.fusionapplication.feature.mobileaccess.model.State
import kotlinx.coroutines.flow.MutableStateFlow

abstract class BaseMobileAccessViewModel(
    protected val resources: Resources
): ViewModel() {

    abstract val items: LiveData<List<ListItem<*>>>

    /**
     * Starts true, so no Bluetooth error shows until a state report says otherwise.
     */
    protected val bluetoothEnabled = MutableStateFlow(true)

    private val _bluetoothEvent = MutableLiveData<Unit>()
    /**
     * The last Unit stays set, so LiveData hands it again to any observer that attaches later,
     * such as after the view is recreated.
     */
    val enableBleEvent: LiveData<Unit> get() = _bluetoothEvent
    /**
     * The ids "bluetooth_item", "location_access_item" and "location_item" are all different, one
     * for each button.
     */
    protected val bluetoothItem = MobileAccessTextButtonAdapterItem(
        id = "bluetooth_item",
        label = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_bluetooth)),
        style = ButtonStyle.FILLED,
        isEnabled = true,
        onClick = View.OnClickListener {
            // Setting value requires the main thread, and a click listener runs there.
            _bluetoothEvent.value = Unit
        }
    )

    /**
     * The Bluetooth name is placed into the shared service format strings, and subclasses may
     * override this item.
     */
    protected open val bluetoothErrorItem = MobileAccessErrorAdapterItem(
        image = ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_bluetooth, null),
        title = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_bluetooth)),
        text = resources.getString(R.string.mobile_access_error_service_text, resources.getString(R.string.mobile_access_bluetooth))
    )

    private val _locationAccessEvent = MutableLiveData<Unit>()
    val locationPermissionEvent: LiveData<Unit> get() = _locationAccessEvent

    /**
     * Its label uses the same title pattern as the location error items.
     */
    protected val locationAccessItem = MobileAccessTextButtonAdapterItem(
        id = "location_access_item",
        label = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_location_service)),
        style = ButtonStyle.FILLED,
        isEnabled = true,
        onClick = View.OnClickListener {
            // The fragment answers this event by asking for location permissions.
            _locationAccessEvent.value = Unit
        }
    )

    /**
     * Open so that subclasses can supply their own empty-location item.
     */
    protected open val locationErrorItem = MobileAccessErrorAdapterItem(
        image = ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_empty_list, null),
        title = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_location_service)),
        text = resources.getString(R.string.mobile_access_error_service_text, resources.getString(R.string.mobile_access_location_service))
    )

    /**
     * Starts true, like Bluetooth, until onLocationServicesChanged reports otherwise.
     */
    protected val locationEnabled = MutableStateFlow(true)

    private val _locationSettingsEvent = MutableLiveData<Unit>()
    val openLocationSettingsEvent: LiveData<Unit> get() = _locationSettingsEvent
    protected val locationSettingsItem = MobileAccessTextButtonAdapterItem(
        id = "location_item",
        label = resources.getString(R.string.mobile_access_open_settings),
        style = ButtonStyle.FILLED,
        isEnabled = true,
        onClick = View.OnClickListener {
            // The fragment answers this event by opening the system location settings.
            _locationSettingsEvent.value = Unit
        }
    )
    /**
     * Shares its image and title with backgroundPermissionItem; only the text differs, giving the
     * foreground message here and the background message there.
     */
    protected open val locationPermissionItem = MobileAccessErrorAdapterItem(
        image = ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_empty_list, null),
        title = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_location_service)),
        text = resources.getString(R.string.location_fg_permission_msg)
        )
    protected open val backgroundPermissionItem = MobileAccessErrorAdapterItem(
        image = ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_empty_list, null),
        title = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_location_service)),
        text = resources.getString(R.string.location_bg_permission_msg)
    )

    /**
     * Empty until onLocationPermissionsChanged is called.
     */
    protected val requiredPermissions = MutableStateFlow<Array<String>>(arrayOf())

    fun onLocationPermissionsChanged(requirePermission: Array<String>) {
        // The whole array is replaced. Arrays compare by reference, so a new array with the same
        // contents still counts as a change to the StateFlow.
        this.requiredPermissions.value = requirePermission
    }

    fun onLocationServicesChanged(enabled: Boolean) {
        // StateFlow ignores a value equal to the current one, so repeated reports of the same
        // state do not emit.
        locationEnabled.value = enabled
    }

    fun onBluetoothStateChanged(bleState: State) {
        // Only STATE_ON counts as enabled; every other State reads as disabled.
        bluetoothEnabled.value = bleState == State.STATE_ON
    }
}
