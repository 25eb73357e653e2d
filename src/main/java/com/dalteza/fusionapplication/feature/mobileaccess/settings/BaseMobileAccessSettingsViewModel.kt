/*
 * Builds a settings list from a stored on/off flag. Subclasses supply the preference key and how
 * to apply a new value. The base reads that key's flow from the data store and turns every
 * emission into a switch row plus a text row, exposed as LiveData.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.settings

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.SwitchSettingItem
import com.dalteza.fusionapplication.customview.TextItem
import kotlinx.coroutines.flow.map
import com.dalteza.fusionapplication.common.base.list.ListItem

abstract class BaseMobileAccessSettingsViewModel(
    protected val resources: Resources,
    private val dataStore: MobileAccessScanForDoorsDataStore
) : ViewModel() {
    protected abstract val preferenceKey: String
    protected abstract fun applyEnabled(enabled: Boolean)

    private val enabledFlow = dataStore.scanForDoorsEnabled(preferenceKey)

    val settingsItems: LiveData<List<ListItem<*>>> =
        enabledFlow.map { enabled ->
            val items = mutableListOf<ListItem<*>>()
            items.add(
                SwitchSettingItem(
                    title = resources.getString(R.string.mobile_access_scan_for_doors),
                    checked = enabled,
                    action = { this@BaseMobileAccessSettingsViewModel.applyEnabled(!enabled) }
                )
            )
            items.add(TextItem(messageFor(enabled)))
            items.toList()
        }.asLiveData()

    private fun messageFor(enabled: Boolean): String {
        // The text is chosen opposite to the state: true picks the disable message and false the
        // enable message.
        return when (enabled) {
            true -> resources.getString(R.string.mobile_access_scan_disable_msg)
            false -> resources.getString(R.string.mobile_access_scan_enable_msg)
        }
    }
}
