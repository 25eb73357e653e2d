/*
 * Shows the doors list on top of a shared mobile-access list base, supplying it with the recycler
 * view and the list view model. Bluetooth, location-service and location-permission observers
 * report changes straight to listDoorViewModel. A sync-result observer on this screen's own
 * provisioning view model hides loading, logs the outcome and stops the loading state of the
 * empty-list row. Device-status updates go to the list view model, and its events open the support
 * screen or the Bluetooth and location prompts. The settings icon opens a settings bottom sheet,
 * and the list view model is cleared when the view is destroyed.
 */
package com.dalteza.fusionapplication.feature.openpath

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.CustomRecyclerView
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import com.dalteza.fusionapplication.feature.mobileaccess.BaseMobileAccessViewModel
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.utility.BluetoothObserver
import com.dalteza.fusionapplication.utility.LocationPermissionsObserver
import com.dalteza.fusionapplication.utility.LocationServicesObserver
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentOpenpathListDoorsBinding
import app.format.replaceItemDecoration
import app.mobileaccess.MobileAccessEmptyListItem
import app.network.Resource
import timber.log.Timber

@AndroidEntryPoint(com.dalteza.fusionapplication.feature.mobileaccess.BaseMobileAccessListDoorsFragment::class)
class OpenpathListDoorsFragment : Hilt_OpenpathListDoorsFragment(R.layout.fragment_openpath_list_doors) {

    private val binding by viewBinding(FragmentOpenpathListDoorsBinding::bind)

    /**
     * This getter reads through the view binding, so it is usable only while the fragment has a
     * view.
     */
    override val recyclerView: CustomRecyclerView get() = binding.cardsList

    val listDoorViewModel by viewModels<OpenpathListDoorViewModel>()
    override val viewModel: BaseMobileAccessViewModel get() = listDoorViewModel

    /**
     * viewModels scopes this instance to this fragment, so it is separate from the one the
     * check-user screen used.
     */
    val provisioningViewModel by viewModels<OpenpathProvisioningViewModel>()

    /**
     * Each observer is given a method reference on listDoorViewModel, and all three are assigned
     * before super.addLocationObservers() runs.
     */
    override fun addLocationObservers() {
        val context: Context = requireContext()
        bluetoothObserver = BluetoothObserver(context,
            listDoorViewModel::onBluetoothStateChanged
        )
        locationServicesObserver = LocationServicesObserver(context,
            listDoorViewModel::onLocationServicesChanged
        )
        locationPermissionsObserver = LocationPermissionsObserver(context,
            callback = listDoorViewModel::onLocationPermissionsChanged
        )
        super.addLocationObservers()
    }

    override fun initViewModels() {
        provisioningViewModel.syncResult.observe(this) {
            val result = it.second
            // Loading is hidden for every result, Loading included.
            binding.root.post { hideLoading() }
            when (result) {
                is Resource.Loading -> {
                    // do not use
                }
                is Resource.Success -> {
                    // On success the data is a pair, which is destructured only to be logged.
                    val (first, second) = result.data
                    Timber.d("User sync process succeeded: $first $second")
                }
                is Resource.Error -> {
                    Timber.e(result.exception, "User sync process failed")
                }
            }
            // After any result, the first empty-list row gets its loading stopped; if items is
            // null or has no such row, nothing happens.
            val loadingItem = listDoorViewModel.items.value?.find { i -> i is MobileAccessEmptyListItem }
            (loadingItem as? MobileAccessEmptyListItem)?.stopLoading()
        }

        // Only a Success with non-null data is forwarded, as id, type and state, to updateStatus;
        // Loading and Error are ignored.
        listDoorViewModel.getDeviceStatus().observe(this) {
            (it as? Resource.Success)?.data?.let { update ->
                listDoorViewModel.updateStatus(update.id, update.type,
                    update.state
                )
            }
        }

        // Any refresh event opens the trouble-registering screen with the contact-support title.
        listDoorViewModel.getRefreshEvent().observe(this) {
            MobileAccessTroubleRegisteringFragment.newInstance("requestOpenpath",
                title = getStringFromResourceWrapper(R.string.mobile_access_contact_support)
            ).display(requireActivity())
        }

        // These three events each forward to the matching handler inherited from the base
        // fragment.
        listDoorViewModel.enableBleEvent.observe(this) {
            onEnableBleClicked()
        }

        listDoorViewModel.openLocationSettingsEvent.observe(this) {
            onOpenLocationSettingsClicked()
        }

        listDoorViewModel.locationPermissionEvent.observe(this) {
            onLocationPermissionClicked()
        }
    }

    override fun onDestroy() {
        // Only these two observers are removed by hand; the others, also bound to this fragment,
        // are removed by LiveData when the fragment reaches DESTROYED.
        listDoorViewModel.getDeviceStatus().removeObservers(this)
        listDoorViewModel.getRefreshEvent().removeObservers(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The list view model is cleared after the base has torn down the view.
        listDoorViewModel.clear()
    }

    override fun onMenuClicked() {
        OpenpathSettingsBottomSheet.newInstance().show(parentFragmentManager, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cbreToolbar.setMenuIcon(R.drawable.ic_settings_cog)
        // Replaces the decoration instead of adding one, so the spacing is not stacked.
        recyclerView.replaceItemDecoration(SpacingItemDecoration(0, true))
    }

    companion object {
        fun create() = OpenpathListDoorsFragment()
    }
}
