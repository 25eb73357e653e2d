/*
 * Runs the registration screen. It fills the email field from the stored user info and starts
 * registration in the view model when Continue is tapped. It then reacts to the view model's
 * progress stream. Loading shows a spinner, success moves on to the authentication screen, and
 * errors are logged and, unless they are timeouts or null, shown in a dialog. Users who already
 * have a PIN can go straight to authentication.
 */
package com.dalteza.fusionapplication.feature.proxy.registration

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import app.ui.binding.FragmentMobileAccessRegisterBinding
import com.dalteza.fusionapplication.feature.proxy.authentication.ProxyAuthenticationFragment
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import java.net.SocketTimeoutException
import app.network.Resource
import timber.log.Timber

@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class ProxyRegistrationFragment : Hilt_ProxyRegistrationFragment(R.layout.fragment_mobile_access_register) {
    private val viewModel by viewModels<ProxyRegistrationViewModel>()
    private val binding by viewBinding(FragmentMobileAccessRegisterBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is registered once, in onCreate, with the fragment as owner, so recreating
        // the view does not add a second observer. Updates only arrive while the fragment is
        // started, which is after onViewCreated, so the binding is ready by the time handleState
        // runs.
        viewModel.progress.observe(this, ::handleState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.WHITE)
        binding.companyEmailField.setText(cbreConfig.getUserInfo().emailAddress)
        binding.continueButton.isEnabled = true
        // This click only starts the request; its outcome comes back through the progress
        // observer.
        binding.continueButton.setOnClickListener { viewModel.registerAccount() }
        binding.alreadyHavePinButton.setOnClickListener { goToAuthenticationScreen() }
    }

    private fun handleState(progress: Resource<Unit>) {
        when (progress) {
            is Resource.Success -> { hideLoading(); goToAuthenticationScreen() }
            is Resource.Loading -> showLoading()
            is Resource.Error -> handleError(progress.error)
        }
    }

    private fun goToAuthenticationScreen() {
        ProxyAuthenticationFragment.newInstance().display(activity, false)
    }

    private fun handleError(error: Throwable?) {
        hideLoading()
        Timber.e(error)
        // Timeouts are only logged; other errors are shown in a modal dialog
        if (error !is SocketTimeoutException && error != null) {
            CbreModalDialog.newInstance(
                title = getString(R.string.mobile_access_registration_error_title),
                subtitle = SpannableString(getString(R.string.mobile_access_registration_error_message, error.localizedMessage)),
                image = ContextCompat.getDrawable(requireContext(), CbreModalDialog.DisplayMode.MOBILE_ACCESS_ERROR.imageRes),
                ctaText = getString(R.string.ok_button_uppercase)
            ).show(parentFragmentManager, null)
        }
    }

    companion object {
        fun newInstance() = ProxyRegistrationFragment()
    }
}
