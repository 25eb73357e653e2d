/*
 * Screen where the user types a one-time code during Kastle registration or PIN reset; the
 * fragment only draws and forwards events, and KastleOtpEntryPresenter makes the decisions. The
 * PIN flow arrives as a serialized argument. It is passed to setPinFlow in onCreate, and to the
 * presenter in onViewCreated, which then reshapes text and buttons through the view callbacks.
 * Each text change goes to the presenter, which enables or disables continue; pressing continue
 * submits, and the presenter replies with an error card or the new-PIN screen. The view is
 * attached in onViewCreated and onResume and dropped in onPause.
 */
package com.dalteza.fusionapplication.feature.kastle.pin_entry

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.repository.KastleRepository
import app.ui.binding.FragmentMobileAccessPinEntryBinding
import com.dalteza.fusionapplication.feature.kastle.KastleUserModel
import com.dalteza.fusionapplication.feature.kastle.KastleUtils
import com.dalteza.fusionapplication.feature.kastle.base.KastleRegistrationBaseFragment
import com.dalteza.fusionapplication.feature.kastle.new_pin.KastleNewPinFragment
import com.dalteza.fusionapplication.utility.AppUtils
import app.drawable.DrawableLoader
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.ui.text.TextWatcherAdapter

class KastleOtpEntryFragment :
    KastleRegistrationBaseFragment(R.layout.fragment_mobile_access_pin_entry),
    KastleOtpEntryPresenter.KastleOtpEntryView {

    companion object {
        /**
         * The flow is stored under "PINFLOW_KEY", the same key onCreate reads back, so the two
         * strings must stay in step.
         */
        fun newInstance(pinFlow: KastleUtils.PinFlow): KastleOtpEntryFragment {
            val args = Bundle().apply {
                putSerializable("PINFLOW_KEY", pinFlow)
            }
            val kastleOtpEntryFragment = KastleOtpEntryFragment()
            kastleOtpEntryFragment.arguments = args
            return kastleOtpEntryFragment
        }
    }

    private val binding by viewBinding(FragmentMobileAccessPinEntryBinding::bind)
    private lateinit var presenter: KastleOtpEntryPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument yields null, and onViewCreated then skips initPinFlow, leaving the
        // layout defaults.
        val pinFlow = arguments?.getSerializable("PINFLOW_KEY") as KastleUtils.PinFlow?
        setPinFlow(pinFlow)

        // The presenter is built only when a context is present; later lifecycle methods use it as
        // lateinit, so they depend on this having run.
        context?.let { context ->
            presenter = KastleOtpEntryPresenter(context, KastleOtpInteractor(KastleRepository()))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(Color.WHITE)

        presenter.attachView(this)

        pinFlow?.let {
            presenter.initPinFlow(it)
        }

        binding.pinText.text = getStringFromResourceWrapper(R.string.kastle_pin_verification_description)
        binding.pinEntry.hint = getStringFromResourceWrapper(R.string.kastle_pin_hint)

        // Returning false leaves the touch unconsumed, so the layout still handles it after the
        // keyboard is hidden.
        binding.contentLayout.setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }

        // Every edit, including clearing the field, reaches onOtpChanged, which keeps the continue
        // button and error card in step with the text.
        binding.pinEntry.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                presenter.onOtpChanged(s.toString())
            }
        })

        // The warning colour is optional; when the style config has none, the three texts keep
        // their layout colours.
        cbreConfig.getStyleConfig().warningTextColor?.toInt()?.let {
            binding.warningHeader.setTextColor(it)
            binding.warningText.setTextColor(it)
            binding.errorText.setTextColor(it)
        }

        // The network check wraps the submission, so submitOtp is only reached through
        // AppUtils.checkNetwork.
        binding.continueButton.setOnClickListener {
            AppUtils.checkNetwork(context) {
                presenter.submitOtp()
            }
        }

        binding.cancelButton.setOnClickListener {
            showIncompleteRegistrationAlert()
        }
    }

    /**
     * Detaching means presenter callbacks that arrive while paused hit a null view and are
     * ignored.
     */
    override fun onPause() {
        super.onPause()
        presenter.attachView(null)
    }

    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
    }

    override fun clearKastleError() {
        binding.pinEntry.background = DrawableLoader.getDrawable(requireContext(), R.drawable.edittext_border_password)
        binding.invalidPinCard.visibility = View.GONE
    }

    /**
     * Returns early when the fragment has no context, since the requireContext call below would
     * otherwise throw.
     */
    override fun displayKastleError(error: String) {
        val viewBinding = binding
        if(context == null) return
        viewBinding.invalidPinCard.visibility = View.VISIBLE
        // The device note is hidden whenever an error is shown, so the two cards never appear
        // together from this method.
        viewBinding.deviceNoteCard.visibility = View.GONE
        viewBinding.errorText.text = error
        viewBinding.pinEntry.background = DrawableLoader.getDrawable(requireContext(), R.drawable.edittext_border_error)
    }

    override fun enableContinueButton(enable: Boolean) {
        binding.continueButton.isEnabled = enable
    }

    override fun enableDeviceRegistrationNote(enable: Boolean) {
        binding.deviceNoteCard.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun navigateToNewPinEntryScreen(userModel : KastleUserModel?, pinFlow: KastleUtils.PinFlow) {
        val newPinFragment = KastleNewPinFragment.newInstance(userModel, pinFlow)
        // The second argument to display is false; its effect depends on the base class.
        newPinFragment.display(activity, false)
    }

    override fun setButtonText(value: String) {
        binding.continueButton.text = value
    }

    override fun setPinVerificationDescription(value: String) {
        binding.pinText.text = value
    }

    override fun showCancelButton() {
        binding.cancelButton.visibility = View.VISIBLE
    }
}
