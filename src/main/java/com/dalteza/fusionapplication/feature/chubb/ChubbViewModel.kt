/*
 * setNfcState rebuilds the whole list each time: an optional NFC warning first, then the
 * credential card with the user's and tenant's names. For example, with NFC off the list is the
 * warning then the card, and after a dismiss the same state gives only the card.
 */
package com.dalteza.fusionapplication.feature.chubb

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mobileaccess2.WarningAdapterItem
import app.network.Resource
import com.dalteza.fusionapplication.common.base.AppManager
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.dalteza.fusionapplication.feature.mobileaccess.model.State

/**
 * The user's NFC access card; while NFC is off a warning above it offers the NFC settings.
 */
class ChubbViewModel(
    private val resources: ResourceProvider,
    private val appManager: AppManager
) : ViewModel() {

    private val credentials = MutableLiveData<Resource<List<ListItem<*>>>>()
    private val openNfcSettings = MutableLiveData<Unit>()
    /**
     * The flag lasts only for this view model's lifetime, and once it is set no later NFC state
     * brings the warning back.
     */
    private var nfcWarningDismissed = false

    fun credentialsState(): LiveData<Resource<List<ListItem<*>>>> = credentials
    fun openNfcSettingsEvent(): LiveData<Unit> = openNfcSettings

    fun setNfcState(state: State) {
        val items = mutableListOf<ListItem<*>>()
        if (state != State.STATE_ON && !nfcWarningDismissed) {
            // Dismiss re-runs with the captured state, so the list is rebuilt without the warning,
            // and the affirmative button fires the event that tells the screen to open the NFC
            // settings.
            items.add(WarningAdapterItem.createNfcWarning(
                resources,
                onDismissClick = { nfcWarningDismissed = true; setNfcState(state) },
                onAffirmativeClick = { openNfcSettings.value = Unit }
            ))
        }
        items.add(ChubbCredentialAdapterItem(appManager.userName(), appManager.tenantName()))
        credentials.value = Resource.Success(items)
    }
}

class ChubbViewModelFactory(
    private val resources: ResourceProvider,
    private val appManager: AppManager
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ChubbViewModel(resources, appManager) as T
}
