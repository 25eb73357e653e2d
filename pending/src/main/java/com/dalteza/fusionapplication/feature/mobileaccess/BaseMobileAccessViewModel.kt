package com.dalteza.fusionapplication.feature.mobileaccess

import android.content.res.Resources
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.ListItem
import com.dalteza.fusionapplication.customview.ButtonStyle
import app.mobileaccess.MobileAccessErrorItem
import app.mobileaccess.MobileAccessTextButtonItem
import com.dalteza.fusionapplication.feature.mobileaccess.model.State
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The items below are built once, at construction, from the resources passed in. Their strings do
 * not change afterwards.
 */
abstract class BaseMobileAccessViewModel(
    protected val resources: Resources
): ViewModel() {

    abstract val items: LiveData<List<ListItem<*>>>

    /**
     * Starts true so no bluetooth error is shown until a state is reported.
     */
    protected val bluetoothEnabled = MutableStateFlow(true)

    private val _bluetoothEvent = MutableLiveData<Unit>()
    val enableBleEvent: LiveData<Unit> get() = _bluetoothEvent
    /**
     * The click only posts an event. The observing fragment makes the actual enable request.
     * Setting the value requires the main thread.
     */
    protected val bluetoothItem = MobileAccessTextButtonItem(
        id = "bluetooth_item",
        text = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_bluetooth)),
        buttonStyle = ButtonStyle.FILLED,
        isEnabled = true,
        onClickListener = View.OnClickListener {
            _bluetoothEvent.value = Unit
        }
    )

    protected open val bluetoothErrorItem = MobileAccessErrorItem(
        icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_bluetooth, null),
        title = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_bluetooth)),
        text = resources.getString(R.string.mobile_access_error_service_text, resources.getString(R.string.mobile_access_bluetooth))
    )

    private val _locationAccessEvent = MutableLiveData<Unit>()
    val locationPermissionEvent: LiveData<Unit> get() = _locationAccessEvent

    protected val locationAccessItem = MobileAccessTextButtonItem(
        id = "location_access_item",
        text = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_location_service)),
        buttonStyle = ButtonStyle.FILLED,
        isEnabled = true,
        onClickListener = View.OnClickListener {
            _locationAccessEvent.value = Unit
        }
    )

    protected open val locationErrorItem = MobileAccessErrorItem(
        icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_empty_list, null),
        title = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_location_service)),
        text = resources.getString(R.string.mobile_access_error_service_text, resources.getString(R.string.mobile_access_location_service))
    )

    /**
     * Starts true for the same reason as bluetoothEnabled.
     */
    protected val locationEnabled = MutableStateFlow(true)

    private val _locationSettingsEvent = MutableLiveData<Unit>()
    val openLocationSettingsEvent: LiveData<Unit> get() = _locationSettingsEvent
    protected val locationSettingsItem = MobileAccessTextButtonItem(
        id = "location_item",
        text = resources.getString(R.string.mobile_access_open_settings),
        buttonStyle = ButtonStyle.FILLED,
        isEnabled = true,
        onClickListener = View.OnClickListener {
            _locationSettingsEvent.value = Unit
        }
    )
    /**
     * Differs from backgroundPermissionItem only in its message, which covers the foreground
     * permission.
     */
    protected open val locationPermissionItem = MobileAccessErrorItem(
        icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_empty_list, null),
        title = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_location_service)),
        text = resources.getString(R.string.location_fg_permission_msg)
        )
    protected open val backgroundPermissionItem = MobileAccessErrorItem(
        icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_mobile_access_empty_list, null),
        title = resources.getString(R.string.mobile_access_enable_service, resources.getString(R.string.mobile_access_location_service)),
        text = resources.getString(R.string.location_bg_permission_msg)
    )

    /**
     * Empty until onLocationPermissionsChanged is called.
     */
    protected val requiredPermissions = MutableStateFlow<Array<String>>(arrayOf())

    fun onLocationPermissionsChanged(requirePermission: Array<String>) {
        // StateFlow compares arrays by identity, so a new array with the same contents still
        // emits.
        this.requiredPermissions.value = requirePermission
    }

    fun onLocationServicesChanged(enabled: Boolean) {
        locationEnabled.value = enabled
    }

    fun onBluetoothStateChanged(bleState: State) {
        // Any state other than STATE_ON, including transitional ones, counts as disabled.
        bluetoothEnabled.value = bleState == State.STATE_ON
    }
}
