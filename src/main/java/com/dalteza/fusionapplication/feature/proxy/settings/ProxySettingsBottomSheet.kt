/*
 * A bottom sheet that shows the proxy settings list built by its view model. It also turns contact
 * clicks into a feedback email. Before sending, it checks the write-storage permission; if that is
 * missing, it asks for it and sends only when the request is granted. A refused request does
 * nothing. List errors are only logged at debug level, and loading states change nothing.
 */
package com.dalteza.fusionapplication.feature.proxy.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import app.ui.binding.BottomSheetMobileAccessSettingsBinding
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.setAdapterItems
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.network.Resource
import timber.log.Timber

@dagger.hilt.android.AndroidEntryPoint(com.dalteza.fusionapplication.customview.CustomBottomSheet::class) class ProxySettingsBottomSheet : Hilt_ProxySettingsBottomSheet() {
    private val viewModel by viewModels<ProxySettingsViewModel>()
    private val binding by viewBinding(BottomSheetMobileAccessSettingsBinding::bind)
    private lateinit var storagePermissionResult: ActivityResultLauncher<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.bottom_sheet_mobile_access_settings, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.items.observe(this, ::handleState)
        // The view model outlives the sheet, and LiveData replays its last value to a new
        // observer. If a click is already stored when the sheet is created, that first delivery is
        // a replay and is skipped, so recreating the sheet does not send the email again; later
        // clicks pass through.
        var skipRetainedClick = viewModel.contactClicks.value != null
        viewModel.contactClicks.observe(this){ if (skipRetainedClick) skipRetainedClick = false else sendFeedback() }
        // The permission launcher is registered in onCreate, before the fragment starts, which is
        // when registration is allowed.
        storagePermissionResult = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                ProxyManager.sendFeedbackEmail(requireActivity())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is rebuilt on every view creation, so the switch and message reflect the
        // current opt-in state.
        viewModel.loadItems()
        binding.closeBtn.setOnClickListener { dismiss() }
    }

    private fun handleState(items: Resource<List<ListItem<*>>>) {
        when(items) {
            is Resource.Success -> handleData(items.data)
            is Resource.Loading -> {}
            is Resource.Error -> handleError(items.error?.localizedMessage)
        }
    }

    private fun sendFeedback() {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val permissionResult = ContextCompat.checkSelfPermission(requireContext(),permission)
        // When the permission is already granted, the email goes out straight away with no prompt.
        if(permissionResult == PackageManager.PERMISSION_GRANTED) {
            ProxyManager.sendFeedbackEmail(requireActivity())
        } else {
            storagePermissionResult.launch(permission)
        }
    }

    private fun handleData(items: List<ListItem<*>>) {
        binding.settingsList.setAdapterItems(items)
    }

    private fun handleError(error: String?) {
        error?.let {
            Timber.d(it)
        }
    }

    companion object {
        fun newInstance() = ProxySettingsBottomSheet()
    }
}
