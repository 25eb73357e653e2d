/*
 * A view model that builds the proxy settings list: a switch for scanning for doors, a message
 * matching the current opt-in state, and a contact button. The list is always published as a
 * success. Contact clicks are exposed as a separate stream of Unit values, which the bottom sheet
 * turns into a feedback email.
 */
package com.dalteza.fusionapplication.feature.proxy.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.customview.SwitchSettingItem
import com.dalteza.fusionapplication.customview.TextItem
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.network.Resource

@dagger.hilt.android.lifecycle.HiltViewModel class ProxySettingsViewModel @javax.inject.Inject constructor(
    private val resources: ResourceProvider,
) : ViewModel() {

    private var _items = MutableLiveData<Resource<List<ListItem<*>>>>()
    val items: LiveData<Resource<List<ListItem<*>>>>
        get() = _items

    private var _contactClicks = MutableLiveData<Unit>()
    val contactClicks: LiveData<Unit>
        get() = _contactClicks

    /**
     * This is a getter, so it is read again on each access and follows the current ProxyManager
     * opt-in state.
     */
    private val scanMessage: String
        get() = if (ProxyManager.isOptedIn()) {
            resources.getString(R.string.mobile_access_scan_disable_msg)
        } else {
            resources.getString(R.string.mobile_access_scan_enable_msg)
        }

    fun loadItems() {
        val items = mutableListOf<ListItem<*>>()
        items.add(SwitchSettingItem(
            title = resources.getString(R.string.mobile_access_scan_for_doors),
            checked = ProxyManager.isOptedIn(),
            action = ScanSwitchCallback(items, this)
        ))
        items.add(TextItem(scanMessage))
        // Setting the value notifies observers even though it is always Unit, so each tap counts
        // as a new click.
        items.add(ContactButtonItem{ _contactClicks.value = Unit })
        _items.value = Resource.Success(items)
    }
}
