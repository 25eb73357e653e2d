/*
 * Bottom sheet that shows the mobile access settings list built by GallagherSettingsViewModel.
 * onCreate builds the ViewModel through its factory and starts observing its items. onViewCreated
 * then asks it to build them, and each Success fills the list. Loading is ignored and errors are
 * only logged.
 */
package com.dalteza.fusionapplication.feature.gallagher.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.format.setAdapterItems
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.CustomBottomSheet
import app.ui.binding.BottomSheetMobileAccessSettingsBinding
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.network.Resource
import timber.log.Timber

class GallagherSettingsBottomSheet : CustomBottomSheet() {

  private val binding: BottomSheetMobileAccessSettingsBinding by viewBinding(BottomSheetMobileAccessSettingsBinding::bind)

  lateinit var viewModel: GallagherSettingsViewModel

  private fun handleData(data: List<ListItem<*>>) {
    // The close button is wired here, so it only responds after a Success has been received.
    binding.closeBtn.setOnClickListener { dismiss() }
    binding.settingsList.setAdapterItems(data)
  }

  private fun handleError(error: String?) {
    error?.let { Timber.d(it) }
  }

  private fun handleState(state: Resource<List<ListItem<*>>>) {
    when (state) {
      is Resource.Loading -> Unit
      is Resource.Success -> handleData(state.data)
      is Resource.Error -> handleError(state.error?.localizedMessage)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Created in onCreate, which runs before onViewCreated calls buildItems, so viewModel is
    // initialised by the time it is used there.
    val gallagherSettingsViewModelFactory = GallagherSettingsViewModelFactory(
      resourceWrapper = resourceWrapper,
    )
    viewModel = ViewModelProvider(this, gallagherSettingsViewModelFactory).get(GallagherSettingsViewModel::class.java)
    // Observed with the fragment as lifecycle owner. Because buildItems runs on every
    // onViewCreated, each new view gets a freshly built list.
    viewModel.getItems().observe(this) { handleState(it) }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.bottom_sheet_mobile_access_settings, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewModel.buildItems()
  }

  companion object {
    fun create(): GallagherSettingsBottomSheet = GallagherSettingsBottomSheet()
  }
}
