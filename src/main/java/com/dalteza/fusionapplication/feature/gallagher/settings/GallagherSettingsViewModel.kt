/*
 * Builds the mobile access settings list from MobileAccessManager's current values and writes each
 * user change straight back to it. buildItems reads the NFC preference, the Bluetooth scan mode
 * and the Bluetooth sensitivity. It makes an NFC switch, then a header plus selector item for
 * access mode and another for sensitivity, and posts all five items as one Success. The items
 * start from the values read at build time, while their callbacks re-read the current value at
 * click time and only write when it differs.
 */
package com.dalteza.fusionapplication.feature.gallagher.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.menu.items.SectionHeaderItem
import bluetooth.ui.AccessModeAdapterItem
import bluetooth.ui.BleSensitivityAdapterItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.customview.SwitchSettingItem
import com.gallagher.security.mobileaccess.BluetoothConnectionSensitivity
import com.gallagher.security.mobileaccess.BluetoothScanMode
import gallagher.access.MobileAccessManager
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.network.Resource
import java.util.ArrayList

class GallagherSettingsViewModel(private val resources: ResourceWrapper) : ViewModel() {

  private val items = MutableLiveData<Resource<List<ListItem<*>>>>()

  /**
   * Position of each sensitivity in the selector item, so NORMAL is index 2. sensitivityFromIndex
   * reverses this mapping.
   */
  private fun sensitivityToIndex(sensitivity: BluetoothConnectionSensitivity): Int = when (sensitivity) {
    BluetoothConnectionSensitivity.VERY_LOW -> 0
    BluetoothConnectionSensitivity.LOW -> 1
    BluetoothConnectionSensitivity.NORMAL -> 2
  }

  /**
   * Any index other than 0 or 1 maps to NORMAL. So 2 round-trips to NORMAL, and an out-of-range
   * value such as 5 or -1 also yields NORMAL.
   */
  private fun sensitivityFromIndex(idx: Int): BluetoothConnectionSensitivity = when (idx) {
    0 -> BluetoothConnectionSensitivity.VERY_LOW
    1 -> BluetoothConnectionSensitivity.LOW
    else -> BluetoothConnectionSensitivity.NORMAL
  }

  fun buildItems() {
    val listItems = ArrayList<ListItem<*>>()

    val useNfcSwitch = SwitchSettingItem(resources.getString(R.string.gallagher_use_nfc), MobileAccessManager.isNfcPreferred()) { MobileAccessManager.setNfcPreferred(it) }
    listItems.add(useNfcSwitch)

    val scanMode = MobileAccessManager.getBluetoothScanMode()
    // This normalising happens before the access mode item reads the mode again, so the item is
    // built with one of the four listed modes.
    if (scanMode != BluetoothScanMode.BACKGROUND_LOW_POWER &&
      scanMode != BluetoothScanMode.BACKGROUND_BALANCED &&
      scanMode != BluetoothScanMode.FOREGROUND_ONLY &&
      scanMode != BluetoothScanMode.BACKGROUND_SCREEN_ON
    ) {
      // Any other scan mode falls back to BACKGROUND_LOW_POWER.
      MobileAccessManager.setBluetoothScanMode(BluetoothScanMode.BACKGROUND_LOW_POWER)
    }

    val toolbarItem = SectionHeaderItem(resources.getString(R.string.gallagher_access_mode))
    listItems.add(toolbarItem)

    val accessModeAdapterItem = AccessModeAdapterItem(MobileAccessManager.getBluetoothScanMode(), selectMode = {
      if (MobileAccessManager.getBluetoothScanMode() != it) {
        MobileAccessManager.setBluetoothScanMode(it)
      }
    })
    listItems.add(accessModeAdapterItem)

    val powerSaveModeHeader = SectionHeaderItem(resources.getString(R.string.gallagher_bluetooth_sensitivity))
    listItems.add(powerSaveModeHeader)

    val index = sensitivityToIndex(MobileAccessManager.getBluetoothSensitivity())

    val bleSensitivityItem = BleSensitivityAdapterItem(selected = index, onButtonSelect = { newIdx ->
      if (MobileAccessManager.getBluetoothSensitivity() != sensitivityFromIndex(newIdx)) {
        MobileAccessManager.setBluetoothSensitivity(sensitivityFromIndex(newIdx))
      }
    })

    listItems.add(bleSensitivityItem)

    items.value = Resource.Success(listItems)
  }

  fun getItems(): LiveData<Resource<List<ListItem<*>>>> = items
}
