/*
 * Builds the credentials screen as one list and publishes it through state. The list holds
 * warnings for services that are off, then the credential rows from MobileAccessManager, then two
 * buttons. The service flags, the location warning text and the dismissed set are all kept here,
 * and each change to them calls refresh, which rebuilds the whole list. Taps on warnings and
 * buttons do nothing themselves; each fires its own Unit event for the screen to observe and
 * handle.
 */
package com.dalteza.fusionapplication.feature.gallagher.credentials

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mobileaccess.MobileAccessTextButtonAdapterItem
import app.mobileaccess2.WarningAdapterItem
import app.network.Resource
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ContextWrapper
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.feature.mobileaccess.model.State
import com.dalteza.fusionapplication.utility.UiHelper
import gallagher.access.MobileAccessManager

/**
 * The Gallagher credentials of this device, with a warning above them for each service the SDK
 * needs that is off (Bluetooth, NFC, location), then "new access" and "contact support" buttons.
 */
class GallagherCredentialsViewModel(
    private val resourceWrapper: ResourceWrapper,
    private val contextWrapper: ContextWrapper
) : ViewModel() {

    private val state = MutableLiveData<Resource<List<ListItem<*>>>>()
    private val newAccess = MutableLiveData<Unit>()
    private val bluetoothEnable = MutableLiveData<Unit>()
    private val nfcSettings = MutableLiveData<Unit>()
    private val contactSupport = MutableLiveData<Unit>()
    private val locationPermission = MutableLiveData<Unit>()
    private val locationSettings = MutableLiveData<Unit>()

    /**
     * All three start as on, so no service warning shows until the screen reports a state.
     */
    private var bluetoothOn = true
    private var nfcOn = true
    private var locationOn = true
    @StringRes private var warning: Int? = null
    /**
     * Keys of the warnings the user closed. Nothing removes a key, so a closed warning stays
     * hidden for the life of this view model, even if the service goes off again.
     */
    private val dismissed = mutableSetOf<String>()

    fun state(): LiveData<Resource<List<ListItem<*>>>> = state
    fun newAccessEvent(): LiveData<Unit> = newAccess
    fun bluetoothEnableEvent(): LiveData<Unit> = bluetoothEnable
    fun nfcSettingsEvent(): LiveData<Unit> = nfcSettings
    fun contactSupportEvent(): LiveData<Unit> = contactSupport
    fun locationPermissionEvent(): LiveData<Unit> = locationPermission
    fun locationSettingsEvent(): LiveData<Unit> = locationSettings

    fun onBluetoothStateChanged(state: State) {
        // Any state other than STATE_ON counts as off.
        bluetoothOn = state == State.STATE_ON
        refresh()
    }

    fun onNfcStateChanged(state: State) {
        nfcOn = state == State.STATE_ON
        refresh()
    }

    fun onLocationServicesChanged(enabled: Boolean) {
        locationOn = enabled
        refresh()
    }

    /** A location-permission warning text, or null once the permissions are granted. */
    fun setWarning(@StringRes warning: Int?) {
        this.warning = warning
        refresh()
    }

    fun refresh() {
        state.value = Resource.Loading()
        val items = mutableListOf<ListItem<*>>()
        if (!bluetoothOn && "bluetooth" !in dismissed) items.add(WarningAdapterItem.createBluetoothWarning(
            resourceWrapper, { dismiss("bluetooth") }, { bluetoothEnable.value = Unit }, false))
        // The NFC warning also needs MobileAccessManager to prefer NFC; otherwise NFC being off
        // shows nothing.
        if (MobileAccessManager.isNfcPreferred() && !nfcOn && "nfc" !in dismissed) items.add(WarningAdapterItem.createNfcWarning(
            resourceWrapper, { dismiss("nfc") }, { nfcSettings.value = Unit }))
        if (!locationOn && "location_services" !in dismissed) items.add(WarningAdapterItem.createLocationServicesWarning(
            resourceWrapper, { dismiss("location_services") }, { locationSettings.value = Unit }, false))
        // The permission warning shows whenever a text has been set through setWarning and the
        // user hasn't closed it; passing null removes it.
        warning?.let { if ("location" !in dismissed) items.add(WarningAdapterItem.createLocationWarning(
            it, resourceWrapper, { dismiss("location") }, { locationPermission.value = Unit }, false)) }
        // The building is read from the application component on every refresh, so the credential
        // rows follow whatever building is current at that moment.
        val buildingData = UiHelper.getAppComponent(contextWrapper.appContext as Application).buildingData
        items.addAll(MobileAccessManager.getCredentialItems(resourceWrapper, buildingData))
        items.add(MobileAccessTextButtonAdapterItem("new_access", resourceWrapper.getString(R.string.reregister),
            ButtonStyle.FILLED, onClick = { newAccess.value = Unit }))
        items.add(MobileAccessTextButtonAdapterItem("contact_support", resourceWrapper.getString(R.string.mobile_access_contact_support),
            ButtonStyle.TEXT, onClick = { contactSupport.value = Unit }))
        state.value = Resource.Success(items)
    }

    /**
     * Closing a warning rebuilds the list at once, so the warning disappears.
     */
    private fun dismiss(key: String) {
        dismissed.add(key)
        refresh()
    }
}

/**
 * Ignores modelClass and always returns a GallagherCredentialsViewModel. The unchecked cast means
 * a request for another type fails where the result is used.
 */
class GallagherCredentialsViewModelFactory(
    private val resourceWrapper: ResourceWrapper,
    private val contextWrapper: ContextWrapper
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        GallagherCredentialsViewModel(resourceWrapper, contextWrapper) as T
}
