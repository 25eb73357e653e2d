/*
 * Runs the Braxos token refresh when the fragment starts, or on resume after the network callback
 * fires, and reacts to the view model's token state. Loading shows a spinner. Errors are sorted by
 * exception type into confirm-details navigation or a retry dialog. Any other state moves on to
 * the elevator screen. Navigation and error handling are posted 125 ms after the state arrives,
 * and only run if the view still exists then.
 */
package com.dalteza.fusionapplication.feature.braxos

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.utility.AppUtils
import dagger.hilt.android.AndroidEntryPoint
import resource.ConnectionSettingParam
import app.network.Resource
import timber.log.Timber

/**
 * Checks the user's Braxos registration by refreshing the token. On success it leads to
 * [BraxosElevatorFragment]; if the user is not registered or the token expired, it leads to
 * [BraxosConfirmDetailsFragment].
 */
@AndroidEntryPoint(CbreFragment::class)
class BraxosCheckUserFragment : Hilt_BraxosCheckUserFragment(R.layout.fragment_mobile_access_check_user) {

    companion object {
        fun create(): BraxosCheckUserFragment = BraxosCheckUserFragment()

        @JvmStatic
        fun newInstance(): BraxosCheckUserFragment = create()
    }

    /**
     * Scoped to this fragment, so its token state lives as long as this fragment does.
     */
    val provisioningViewModel: BraxosProvisioningViewModel by viewModels()

    /**
     * Set by the network connection callback so that the token is refreshed on the next onResume().
     */
    private var shouldRefreshTokenOnResume = false

    /**
     * The callback only raises the flag. The refresh itself is deferred to the next onResume.
     */
    private val networkConnectionSettingParam = ConnectionSettingParam(
        finishOnNoNetwork = true,
        actionCallback = object : ConnectionSettingParam.ActionCallback {
            override fun onAction() {
                shouldRefreshTokenOnResume = true
            }
        }
    )

    private fun handleError(resource: Resource.Error<BraxosToken>) {
        // The activity is captured before the delay, so the support screen opens on the activity
        // that was attached when the error arrived.
        val fragmentActivity = requireActivity()
        // If the view is already gone, nothing is posted and the error is dropped.
        view?.postDelayed({
            val error = resource.error

            // Branches are checked top to bottom, and the first type that matches wins.
            when {
                error is BraxosNotRegisteredException -> {
                    startConfirmDetailsFragment(null)
                }
                error is BraxosRefreshTokenException -> {
                    showSomethingWentWrongDialog(
                            this,
                            object : CbreModalDialog.ModalListener {
                                override fun onConfirm() {
                                    // Every dialog action resets the view model state before
                                    // retrying or leaving.
                                    provisioningViewModel.resetState()
                                    provisioningViewModel.refreshToken()
                                }

                                override fun onCancel() {
                                    provisioningViewModel.resetState()
                                    onBackPressed()
                                }

                                override fun onSecondary() {
                                    provisioningViewModel.resetState()
                                    onBackPressed()
                                    // Leaves this screen first, then opens the support screen on
                                    // the captured activity.
                                    MobileAccessTroubleRegisteringFragment.newInstance(
                                            "requestBraxos",
                                            title = getStringFromResourceWrapper(R.string.mobile_access_contact_support)
                                    ).display(fragmentActivity)
                                }
                            }
                    )
                }
                error is BraxosRefreshTokenExpiredException -> {
                    startConfirmDetailsFragment(resource.error as BraxosTokenException)
                }
                else -> {
                    showSomethingWentWrongDialog(
                            this,
                            object : CbreModalDialog.ModalListener {
                                override fun onDismissed() {
                                    // For unrecognised errors, dismissing the dialog pops this
                                    // screen and logs the cause.
                                    parentFragmentManager.popBackStack()
                                    Timber.e(resource.error, "undefined error during provisioning")
                                }
                            }
                    )
                }
            }
        }, 125L)
    }

    private fun initObservers() {
        // Bound to the view lifecycle, so the observer stops when the view is destroyed. It is
        // registered again in onViewCreated.
        provisioningViewModel.tokenState().observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> showLoading()
                is Resource.Error -> handleError(resource)
                else -> {
                    // Every state other than Loading and Error counts as success. It opens the
                    // elevator screen if the fragment is still attached after the delay.
                    view?.postDelayed({ activity?.let { BraxosElevatorFragment.create().display(it, false) } }, 125L)
                }
            }
        }
    }

    private fun refreshToken() {
        // The refresh runs only inside this block, under the network check configured above.
        AppUtils.runWithNetworkCheck(context, networkConnectionSettingParam, false, analytics) {
            provisioningViewModel.refreshToken()
        }
    }

    private fun startConfirmDetailsFragment(tokenException: BraxosTokenException?) {
        // State is reset before navigating away.
        provisioningViewModel.resetState()
        BraxosConfirmDetailsFragment.create(tokenException)
            .display(requireActivity(), false)
    }

    override fun onResume() {
        super.onResume()
        if (shouldRefreshTokenOnResume) {
            // The flag is cleared first, so one network callback causes at most one refresh.
            shouldRefreshTokenOnResume = false
            refreshToken()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this fragment triggers a fresh token check.
        refreshToken()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
    }
}
