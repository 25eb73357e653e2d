package com.dalteza.fusionapplication.feature.proxy.settings

import com.dalteza.fusionapplication.common.base.list.ListItem
import com.dalteza.fusionapplication.feature.proxy.ProxyManager

/** The Proxy scan switch: stores and applies the choice, then rebuilds the list whose message follows it. */
class ScanSwitchCallback(
    items: MutableList<ListItem<*>>,
    private val viewModel: ProxySettingsViewModel
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        ProxyManager.setSignalEnabled(checked)
        viewModel.loadItems()
    }
}
