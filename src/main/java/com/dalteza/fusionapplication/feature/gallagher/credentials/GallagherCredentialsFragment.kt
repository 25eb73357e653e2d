/*
 * Shows the user's Gallagher mobile access credentials as a list and connects their actions to
 * system screens and other fragments. A fragment-scoped view model publishes a Resource state that
 * toggles loading and fills the list, plus one-off events that open Bluetooth, NFC or location
 * settings, request location permissions, or navigate to the support and registration screens.
 * Lifecycle observers registered in onCreate feed location services, Bluetooth, NFC and
 * location-permission changes back into the view model, and onResume asks it to refresh.
 * checkLocationPermission turns the permission array reported by its observer into a warning and
 * may start a building sync.
 */
package com.dalteza.fusionapplication.feature.gallagher.credentials

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.base.ContextWrapper2
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import app.ui.binding.FragmentGallagherCredentialsBinding
import com.dalteza.fusionapplication.feature.gallagher.registration.GallagherRegistrationFragment
import com.dalteza.fusionapplication.feature.gallagher.settings.GallagherSettingsBottomSheet
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.utility.BluetoothObserver
import com.dalteza.fusionapplication.utility.LocationPermissionsObserver
import com.dalteza.fusionapplication.utility.LocationServicesObserver
import com.dalteza.fusionapplication.utility.NfcObserver
import com.dalteza.fusionapplication.utility.getForegroundLocationPermissions
import com.dalteza.fusionapplication.utility.requestLocationPermissions
import com.gallagher.security.mobileaccess.BluetoothScanMode
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.openLocationSettings
import app.format.replaceItemDecoration
import app.format.requestBluetoothEnable
import app.format.setAdapterItems
import app.format.startActivitySafely
import gallagher.access.MobileAccessManager
import app.network.Resource
import timber.log.Timber

class GallagherCredentialsFragment : CbreFragment(R.layout.fragment_gallagher_credentials) {
    private var screenTitle: String? = null
    lateinit var viewModel: GallagherCredentialsViewModel
    private val binding by viewBinding(FragmentGallagherCredentialsBinding::bind)
    /**
     * Computed once per fragment and used both for the permission request and for the comparison
     * in checkLocationPermission, so both refer to the same array contents.
     */
    private val foregroundPermissions = getForegroundLocationPermissions()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider scopes the view model to this fragment, so it survives configuration
        // changes.
        viewModel = ViewModelProvider(
            this, GallagherCredentialsViewModelFactory(resourceWrapper, ContextWrapper2.getInstance())
        ).get(GallagherCredentialsViewModel::class.java)

        // These observers are tied to the fragment lifecycle rather than the view lifecycle, so
        // they are registered once per fragment instance and are removed when the fragment is
        // destroyed.
        viewModel.state().observe(this) { handleState(it) }
        viewModel.newAccessEvent().observe(this) { newAccess() }
        viewModel.bluetoothEnableEvent().observe(this) { context?.requestBluetoothEnable() }
        viewModel.nfcSettingsEvent().observe(this) { context?.startActivitySafely(Settings.ACTION_NFC_SETTINGS) }
        viewModel.contactSupportEvent().observe(this) { contactSupport() }
        viewModel.locationPermissionEvent().observe(this) {
            requestLocationPermissions(requireActivity(), sharedPrefWrapper, foregroundPermissions)
        }
        viewModel.locationSettingsEvent().observe(this) { context?.openLocationSettings() }

        // Each observer is added to the fragment lifecycle and forwards changes to the matching
        // view model callback; the permissions observer instead calls checkLocationPermission on
        // this fragment.
        lifecycle.addObserver(LocationServicesObserver(requireContext(), viewModel::onLocationServicesChanged))
        lifecycle.addObserver(BluetoothObserver(requireContext(), viewModel::onBluetoothStateChanged))
        lifecycle.addObserver(NfcObserver(requireContext(), viewModel::onNfcStateChanged))
        lifecycle.addObserver(LocationPermissionsObserver(requireContext(),
            foregroundPermissions, ::checkLocationPermission))
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the foreground, including when the user comes back from the
        // settings screens opened by the events above.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.credentialsList.replaceItemDecoration(SpacingItemDecoration(includeSides = true))
        binding.toolbar.setMenuIcon(R.drawable.ic_settings_cog)
        binding.toolbar.setOnMenuClickListener {
            GallagherSettingsBottomSheet.create().show(parentFragmentManager, null)
        }
        // A null or missing title leaves the toolbar as the layout sets it; the value is kept so
        // that newAccess can pass it on to the registration screen.
        screenTitle = arguments?.getString("title")
        screenTitle?.let { binding.toolbar.setTitle(it) }
    }

    private fun handleState(data: Resource<List<ListItem<*>>>) {
        when (data) {
            is Resource.Loading -> showLoading()

            is Resource.Error -> handleError(data.throwable?.localizedMessage)

            is Resource.Success -> handleData(data.data)
        }
    }

    /**
     * Errors are only logged at debug level, with no message shown to the user; a null message
     * logs nothing, and the loading indicator is hidden in either case.
     */
    private fun handleError(message: String?) {
        hideLoading()
        message?.let { Timber.d(it) }
    }

    private fun handleData(items: List<ListItem<*>>) {
        hideLoading()
        binding.credentialsList.setAdapterItems(items)
    }

    private fun contactSupport() {
        MobileAccessTroubleRegisteringFragment.newInstance(
            errorCode = "requestGallagherAccess",
            title = getStringFromResourceWrapper(R.string.mobile_access_contact_support)
        ).display(requireActivity())
    }

    private fun newAccess() {
        GallagherRegistrationFragment.create(screenTitle).display(requireActivity())
    }

    fun checkLocationPermission(permissions: Array<out String>) {
        val activity = requireActivity()
        // This is true only on Android 10 or later, when the scan mode is not foreground-only and
        // the reported array has the same contents, in the same order, as the background
        // permission set.
        val needsBackgroundPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                MobileAccessManager.getBluetoothScanMode() != BluetoothScanMode.FOREGROUND_ONLY &&
                permissions.contentEquals(AppConsts.mobileAccessBackgroundLocationPermissions)
        // The foreground match is checked first and skips the sync. For example, on Android 9 an
        // array matching the background set makes needsBackgroundPermissions false, so it falls
        // through to the else branch, which clears the warning and syncs.
        when {
            permissions.contentEquals(foregroundPermissions) -> {
                viewModel.setWarning(R.string.mobile_access_location_warning)
            }

            needsBackgroundPermissions -> {
                viewModel.setWarning(R.string.mobile_access_location_bg_warning)
                MobileAccessManager.syncWithBuilding(activity.application)
            }

            else -> {
                viewModel.setWarning(null)
                MobileAccessManager.syncWithBuilding(activity.application)
            }
        }
    }

    companion object {
        fun newInstance(title: String?): GallagherCredentialsFragment {
            return GallagherCredentialsFragment().apply {
                arguments = bundleOf("title" to title)
            }
        }
    }
}
