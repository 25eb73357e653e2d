/*
 * Runs the mobile access registration screen: it passes company email edits and button taps to a
 * KastleRegisterPresenter and carries out the presenter's callbacks on the screen. Those callbacks
 * toggle the continue button, fill in the email, show errors, or open OTP entry in the
 * registration PIN flow or the trouble-registering screen. The presenter is built in onCreate from
 * the configured user details and a new KastleRepository. The fragment attaches itself as the view
 * in onViewCreated and onResume and detaches with null in onPause.
 */
package com.dalteza.fusionapplication.feature.kastle.registration

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.repository.KastleRepository
import app.ui.binding.FragmentMobileAccessRegisterBinding
import com.dalteza.fusionapplication.feature.kastle.KastleUtils
import com.dalteza.fusionapplication.feature.kastle.pin_entry.KastleOtpEntryFragment
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.utility.AppUtils
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.ui.text.TextWatcherAdapter

class KastleRegisterFragment :
    CbreFragment(R.layout.fragment_mobile_access_register),
    KastleRegisterPresenter.KastleRegisterView {

    private lateinit var presenter: KastleRegisterPresenter
    private val binding by viewBinding(FragmentMobileAccessRegisterBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onViewCreated and onResume, so the lateinit presenter is set before
        // any attachView call below.
        presenter = KastleRegisterPresenter(cbreConfig.userDetails, KastleRepository())
    }

    override fun onPause() {
        super.onPause()
        // Clears the presenter's view reference while paused; onResume sets it again.
        presenter.attachView(null)
    }

    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.WHITE)
        // Attached here as well as in onResume because onViewCreated comes first and onViewReady
        // at the end of this method needs a view to call back.
        presenter.attachView(this)
        binding.companyEmailField.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                // Kotlin's toString on a null Editable gives the text "null", so the presenter
                // always receives a non-null String.
                presenter.onEmailChanged(editable.toString())
            }
        })
        binding.continueButton.setOnClickListener { presenter.onContinueClicked() }
        binding.alreadyHavePinButton.setOnClickListener { presenter.onAlreadyHavePinClicked() }

        // Called only after the listeners are set, so if the presenter answers with setEmailId,
        // the setText call fires the watcher above and the prefilled email also reaches
        // onEmailChanged.
        presenter.onViewReady()
    }

    override fun enableContinueButton(enabled: Boolean) {
        binding.continueButton.isEnabled = enabled
    }

    override fun navigateToPinEntryFragment() {
        KastleOtpEntryFragment
            .newInstance(KastleUtils.PinFlow.REGISTRATION_PINFLOW)
            .display(activity, false)
    }

    override fun setEmailId(emailId: String) {
        binding.companyEmailField.setText(emailId)
    }

    override fun showKastleError(error: String) {
        AppUtils.showMessage(context, error)
    }

    override fun troubleRegistering(errCode: String) {
        MobileAccessTroubleRegisteringFragment.newInstance(errCode)
            .display(requireActivity())
    }

    companion object {
        fun newInstance(): KastleRegisterFragment {
            return KastleRegisterFragment()
        }
    }
}
