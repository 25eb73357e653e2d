/*
 * Shows the user's proxy cards from the view model and keeps location and Bluetooth status in step
 * with them. Each resume refreshes the list, re-checks location permissions to choose a warning
 * card, may start BLE services, and registers a reader error listener that is removed again on
 * pause. View model events, raised from list actions and from the location and Bluetooth lifecycle
 * observers, lead to Bluetooth enable requests, permission prompts, location settings or the
 * support screen.
 */
package com.dalteza.fusionapplication.feature.proxy.cards

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.base.BaseFragment
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import app.ui.binding.FragmentProxyCardsBinding
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.feature.proxy.ProxyManager
import com.dalteza.fusionapplication.feature.proxy.settings.ProxySettingsBottomSheet
import com.dalteza.fusionapplication.utility.BluetoothObserver
import com.dalteza.fusionapplication.utility.LocationServicesObserver
import com.dalteza.fusionapplication.utility.isAnyPermissionMissing
import com.dalteza.fusionapplication.utility.requestLocationPermissions
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.format.openLocationSettings
import app.format.replaceItemDecoration
import app.format.requestBluetoothEnable
import app.format.setAdapterItems
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.network.Resource
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class ProxyCardsFragment : Hilt_ProxyCardsFragment(R.layout.fragment_proxy_cards) {

    private val viewModel: ProxyCardsViewModel by viewModels()
    private val binding: FragmentProxyCardsBinding by viewBinding(FragmentProxyCardsBinding::bind)

    /**
     * Registered only between onResume and onPause, so reader errors open this dialog only while
     * the screen is in the foreground. The dialog's secondary action opens the trouble-registering
     * screen with the reader's error code and type.
     */
    private val errorListener = ProxyManager.ErrorListener { readerError ->
        CbreModalDialog.newInstance(
            CbreModalDialog.DisplayMode.MOBILE_ACCESS_ERROR,
            object : CbreModalDialog.ModalListener {
                override fun onSecondary() {
                    MobileAccessTroubleRegisteringFragment.newInstance(
                        readerError.getErrorCode(),
                        readerError.getErrorType(),
                        getStringFromResourceWrapper(R.string.mobile_access_contact_support)
                    ).display(requireActivity())
                }
            }
        ).show(parentFragmentManager, null)
    }

    /**
     * Three outcomes. If foreground location is missing, a warning is shown and BLE is not
     * started. If only background location is missing, a background warning is shown and BLE
     * starts if the proxy is active. If everything is granted, no warning string is passed and BLE
     * starts if the proxy is active.
     */
    private fun checkLocationPermission() {
        val requiredForegroundServices = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val context = requireContext()
        val missingForegroundPermissions = isAnyPermissionMissing(context, requiredForegroundServices)
        // The && short-circuits, so background permission is checked only once foreground is
        // granted, and only on Android 10 (Q) and later, where background location is a separate
        // permission.
        val missingBackgroundPermissions = !missingForegroundPermissions && if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isAnyPermissionMissing(context, AppConsts.BACKGROUND_LOCATION_PERMISSIONS)
        } else {
            false
        }
        when {
            missingForegroundPermissions -> {
                viewModel.updateCountCard(R.string.mobile_access_location_warning)
            }
            missingBackgroundPermissions -> {
                viewModel.updateCountCard(R.string.mobile_access_location_bg_warning)
                if (ProxyManager.isProxyActive(context)) {
                    ProxyManager.startBleServices(context)
                }
            }
            else -> {
                viewModel.updateCountCard(null)
                if (ProxyManager.isProxyActive(context)) {
                    ProxyManager.startBleServices(context)
                }
            }
        }
    }

    /**
     * A null list becomes empty, which clears the adapter rather than leaving old items.
     */
    private fun handleData(data: List<ListItem<*>>?) {
        hideLoading()
        binding.cardsList.setAdapterItems(data.orEmpty())
    }

    /**
     * Errors are only logged at debug level; the list keeps whatever it last showed.
     */
    private fun handleError(message: String?) {
        hideLoading()
        message?.let {
            Timber.d(it)
        }
    }

    private fun handleState(state: Resource<List<ListItem<*>>>) {
        when (state) {
            is Resource.Success -> handleData(state.data)
            is Resource.Error -> handleError(state.throwable?.localizedMessage)
            is Resource.Loading -> {
                showLoading()
                // Loading may carry earlier data, which is shown while the refresh runs.
                state.data?.let { binding.cardsList.setAdapterItems(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.cards.observe(this, ::handleState)
        viewModel.navigateBackEvent.observe(this) {
            context?.let { requestBluetoothEnable(it) }
        }
        viewModel.secondaryActionEvent.observe(this) {
            requestLocationPermissions(requireActivity(), sharedPrefWrapper)
        }
        viewModel.primaryActionEvent.observe(this) {
            context?.let { openLocationSettings(it) }
        }

        // Both observers follow the fragment's lifecycle and report changes to the view model
        // through their listeners.
        lifecycle.addObserver(LocationServicesObserver(requireContext(), ProxyCardsLocationListener(viewModel)))
        lifecycle.addObserver(BluetoothObserver(requireContext(), ProxyCardsBluetoothListener(viewModel)))

        viewModel.contactSupportEvent.observe(this) {
            MobileAccessTroubleRegisteringFragment.newInstance(
                "requestProxyAccess",
                title = getStringFromResourceWrapper(R.string.mobile_access_contact_support)
            ).display(requireActivity())
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering stops ProxyManager from opening dialogs over whatever screen is in front.
        ProxyManager.setErrorListener(null)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing and re-checking on every resume picks up changes made in system settings or
        // permission dialogs while the user was away.
        viewModel.refresh()
        checkLocationPermission()
        ProxyManager.setErrorListener(errorListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cardsList.replaceItemDecoration(SpacingItemDecoration(true))
        binding.cbreToolbar.setMenuIcon(R.drawable.ic_settings_cog)
        binding.cbreToolbar.setOnMenuClickListener {
            // The settings cog in the toolbar opens the proxy settings bottom sheet.
            ProxySettingsBottomSheet.newInstance().show(parentFragmentManager, null)
        }
    }

    companion object {
        fun newInstance() = ProxyCardsFragment()
    }
}
