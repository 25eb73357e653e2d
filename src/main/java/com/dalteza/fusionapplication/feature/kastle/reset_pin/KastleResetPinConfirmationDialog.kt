/*
 * Shows a dialog that asks the user to confirm a Kastle PIN reset and hands the decision to a
 * KastleResetPinPresenter backed by a ResetPinInteractor over a new KastleRepository. The reset
 * button passes the presenter call through AppUtils.checkNetwork. The cancel button only dismisses
 * the dialog. The presenter then drives the screen through the view callbacks: error card, loading
 * state, and moving on to OTP entry in the reset PIN flow. As with the other Kastle screens, the
 * view is attached in onViewCreated and onResume and detached with null in onPause.
 */
package com.dalteza.fusionapplication.feature.kastle.reset_pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.repository.KastleRepository
import app.ui.binding.DialogKastleResetPinConfirmationBinding
import com.dalteza.fusionapplication.feature.kastle.KastleUtils
import com.dalteza.fusionapplication.feature.kastle.pin_entry.KastleOtpEntryFragment
import com.dalteza.fusionapplication.utility.AppUtils
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class KastleResetPinConfirmationDialog : DialogFragment(), KastleResetPinPresenter.KastleResetPinView {

    private lateinit var presenter: KastleResetPinPresenter
    private val binding by viewBinding(DialogKastleResetPinConfirmationBinding::bind)
    /**
     * Used by hideLoading to put back the button label that showLoading clears.
     */
    private val resourceWrapper = ResourceWrapper.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and taps outside do not close the dialog, so it closes only through the
        // cancel button or navigateToOtpEntryScreen.
        isCancelable = false
        context?.let {
            // The presenter is created only when a context is available, and every lifecycle
            // method below uses it without a check.
            presenter = KastleResetPinPresenter(it, ResetPinInteractor(KastleRepository()))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated here because this DialogFragment is built without a layout id;
        // the viewBinding delegate then binds to this returned view.
        val view = inflater.inflate(R.layout.dialog_kastle_reset_pin_confirmation, container, false)
        return view
    }

    override fun onPause() {
        super.onPause()
        presenter.attachView(null)
    }

    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        // The reset request reaches the presenter only as the callback given to
        // AppUtils.checkNetwork, not as a direct call.
        binding.resetPinButton.setOnClickListener { AppUtils.checkNetwork(context) { presenter.onResetPinClicked() }}
        binding.cancelButton.setOnClickListener { dismiss() }
    }

    override fun displayPINResetError(message: String) {
        binding.errorText.text = message
        binding.errorCard.visibility = View.VISIBLE
    }

    override fun hidePINResetError() {
        binding.errorCard.visibility = View.GONE
    }

    override fun showLoading() {
        // The label is blanked so the progress bar shows alone, and both buttons are disabled so
        // the user cannot send a second reset or cancel while a request is running.
        binding.resetPinButton.text = ""
        binding.resetPinButton.isEnabled = false
        binding.cancelButton.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.resetPinButton.text = resourceWrapper.getString(R.string.kastle_reset_pin_title)
        binding.resetPinButton.isEnabled = true
        binding.cancelButton.isEnabled = true
        // INVISIBLE rather than GONE keeps the progress bar's space in the layout, so the button
        // does not shift between states.
        binding.progressBar.visibility = View.INVISIBLE
    }

    override fun navigateToOtpEntryScreen() {
        // The confirmation dialog closes before the OTP entry screen opens in the reset PIN flow.
        dismiss()
        KastleOtpEntryFragment.newInstance(KastleUtils.PinFlow.RESET_PINFLOW).display(activity)
    }

    companion object {
        fun newInstance(): KastleResetPinConfirmationDialog {
            return KastleResetPinConfirmationDialog()
        }
    }
}
