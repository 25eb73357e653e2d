/*
 * Bottom sheet that shows the door-scan setting rows with a close button. The nested view model
 * gives its base class a fixed preference key and writes the enabled flag to the scan-for-doors
 * data store under that same key. The sheet itself only renders whatever settingsItems emits.
 */
package com.dalteza.fusionapplication.feature.openpath

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.format.setAdapterItems
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.CustomBottomSheet
import app.ui.binding.BottomSheetMobileAccessSettingsBinding
import com.dalteza.fusionapplication.feature.mobileaccess.settings.BaseMobileAccessSettingsViewModel
import com.dalteza.fusionapplication.feature.mobileaccess.settings.MobileAccessScanForDoorsDataStore
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import javax.inject.Inject

/** Openpath settings: whether the app scans for Openpath doors. */
@AndroidEntryPoint(CustomBottomSheet::class)
class OpenpathSettingsBottomSheet : Hilt_OpenpathSettingsBottomSheet() {

    @HiltViewModel
    class SettingsViewModel @Inject constructor(
        @ApplicationContext context: Context,
        private val dataStore: MobileAccessScanForDoorsDataStore
    ) : BaseMobileAccessSettingsViewModel(context.resources, dataStore) {
        /**
         * This is the per-provider key in the data store; changing it would stop this sheet from
         * seeing flags already stored under the old key.
         */
        override val preferenceKey get() = "openpath"
        /**
         * Writes under the same key the getter returns, so reading and writing stay on one stored
         * flag.
         */
        override fun applyEnabled(enabled: Boolean) = dataStore.setScanForDoorsEnabled(preferenceKey, enabled)
    }

    /**
     * Scoped to this fragment, so the view model survives view recreation but not removal of the
     * sheet.
     */
    private val viewModel: SettingsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_mobile_access_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = BottomSheetMobileAccessSettingsBinding.bind(view)
        binding.closeBtn.setOnClickListener { dismiss() }
        // Each emission replaces the whole list. Observing with the view's lifecycle stops updates
        // once the view is destroyed, even while the sheet object lives on.
        viewModel.settingsItems.observe(viewLifecycleOwner) { binding.settingsList.setAdapterItems(it) }
    }

    companion object {
        fun newInstance() = OpenpathSettingsBottomSheet()
    }
}
