/*
 * Decides where a user goes when opening the door feature. In onCreate it attaches observers to a
 * fragment-scoped provisioning view model and starts a user sync for the configured building. A
 * successful sync leads to the doors list. An error with an exception, a service-status error or a
 * non-blank provisioning id leads to the request-access screen, and an error with no exception
 * reconnects and syncs again.
 */
package com.dalteza.fusionapplication.feature.openpath

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.feature.mobileaccess.requestaccess.MobileAccessRequestAccessFragment
import dagger.hilt.android.AndroidEntryPoint
import app.network.Resource

@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class OpenpathCheckUserFragment : Hilt_OpenpathCheckUserFragment(R.layout.fragment_mobile_access_check_user) {

    val provisioningViewModel by viewModels<OpenpathProvisioningViewModel>()

    private fun initObservers() {
        // The spinner is posted to the view's queue, so it shows only if a view exists when
        // Loading arrives.
        provisioningViewModel.serviceStatus.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    // Show loading while checking status
                    view?.post { showLoading() }
                }
                is Resource.Success -> {
                    // do not use
                }
                is Resource.Error -> {
                    // Continue to UX for provisioning on error
                    onProvisioningResult(false)
                }
            }
        }

        provisioningViewModel.syncResult.observe(this) {
            // syncResult carries a pair, and only its second value is read here.
            val result = it.second
            when (result) {
                is Resource.Loading -> {
                    // do not use
                }
                is Resource.Success -> {
                    // Sync process completed, open doors list
                    onProvisioningResult(true)
                }
                is Resource.Error -> {
                    val e = result.exception
                    // A null exception is taken as a connection problem rather than a provisioning
                    // one, so the view model reconnects before the same building is synced again.
                    if (e == null) {
                        // No exception: reconnect and sync again
                        provisioningViewModel.reconnect()
                        provisioningViewModel.syncUser(cbreConfig.buildingData.buildingID)
                    } else {
                        // Sync process error, let's provision the tenant
                        onProvisioningResult(false)
                    }
                }
            }
        }

        provisioningViewModel.provisioningId.observe(this) {
            // Blank ids are ignored, so an empty initial value causes no navigation.
            if (it.isNotBlank()) {
                // Provisioning id received, request access
                onProvisioningResult(false)
            }
        }
    }

    /**
     * Hiding the spinner and showing the next screen run together after a 125 ms delay, and only
     * if the view is still present when the call is posted.
     */
    private fun onProvisioningResult(valid: Boolean) {
        view?.postDelayed({
            hideLoading()
            val fragment = if (valid) {
                OpenpathListDoorsFragment.create()
            } else {
                // navigate to mobile access
                MobileAccessRequestAccessFragment.newInstance("requestOpenpath")
            }
            fragment.display(requireActivity(), false)
        }, 125)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObservers()
        // The observers are already attached when the first sync starts.
        provisioningViewModel.syncUser(cbreConfig.buildingData.buildingID)
    }

    companion object {

        fun create() = OpenpathCheckUserFragment()

        @JvmStatic
        fun newInstance() = create()
    }
}
