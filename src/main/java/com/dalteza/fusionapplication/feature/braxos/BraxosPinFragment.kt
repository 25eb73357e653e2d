/*
 * Collects a PIN from the user, sends it with the building ID to the provisioning view model for
 * verification, and reacts to the outcome. onCreate resets the view model and observes its
 * verifyResult and isLoading streams. A success records a validated result and goes back. Errors
 * go through handleError, which either opens a dialog or shows an inline error. onViewCreated
 * wires up the register button, the resend link that opens BraxosResendPinBottomSheet, and a text
 * watcher. updatePinFields is the one place that sets the border colour, the error text and
 * whether register is enabled.
 */
package com.dalteza.fusionapplication.feature.braxos

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.viewModels
import app.format.HtmlUtils
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import app.ui.binding.FragmentBraxosPinBinding
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import dagger.hilt.android.AndroidEntryPoint
import java.net.HttpURLConnection
import app.network.Resource
import app.ui.text.TextWatcherAdapter

@AndroidEntryPoint(CbreToolbarFragment::class)
class BraxosPinFragment :
    Hilt_BraxosPinFragment(R.layout.fragment_braxos_pin) {

    private val binding: FragmentBraxosPinBinding by viewBinding(FragmentBraxosPinBinding::bind)

    /**
     * Uses viewModels(), so this instance belongs to this fragment and is separate from the one
     * the resend sheet gets.
     */
    val provisioningViewModel: BraxosProvisioningViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The reset runs before the observers below are registered.
        provisioningViewModel.reset()

        // Observers use the fragment rather than its view as lifecycle owner, so they stay
        // registered from onCreate until the fragment is destroyed.
        provisioningViewModel.verifyResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    // The validated result is recorded before navigating back, so it is set by the
                    // time this screen leaves.
                    setPinValidatedResult(this, true)

                    onBackPressed()
                }
                is Resource.Error -> {
                    handleError(result)
                }
                else -> Unit
            }
        }

        provisioningViewModel.isLoading.observe(this) { isLoading ->
            when {
                // isLoading is a nullable Boolean, and a null value matches neither branch and
                // leaves the loading state unchanged.
                isLoading == true -> showLoading()
                isLoading == false -> hideLoading()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The caption has the user's mobile number inserted and is then parsed as HTML, so markup
        // in the string resource is rendered.
        val caption = getStringFromResourceWrapper(R.string.braxos_enter_pin_caption, cbreConfig.userDetails.mobileNumber)
        binding.pinCaption.text = HtmlUtils.fromHtml(caption)

        binding.register.setOnClickListener {
            requestVerifyPin()
        }

        // The link colour is the app config override when it is non-null, otherwise the text_color
        // resource.
        binding.resend.text = createNegativeLinkText(resources,
            caption = getStringFromResourceWrapper(R.string.braxos_enter_pin_negative_caption),
            link = getStringFromResourceWrapper(R.string.resend),
            color = cbreConfig.appConfig.textColorOverride ?: resourceWrapper.getColor(R.color.text_color)
        ) {
            // Tapping the link logs an analytics event and then opens the resend sheet in this
            // fragment's parent fragment manager.
            AnalyticsTracker.trackEvent(requireContext(), EventName.BRAXOS_RESEND_LINK, EventCategory.BRAXOS)

            BraxosResendPinBottomSheet.create().show(parentFragmentManager, null)
        }
        // A TextView without LinkMovementMethod does not pass taps to clickable spans, so the
        // resend link would not respond.
        binding.resend.movementMethod = LinkMovementMethod.getInstance()

        // Starts with register disabled, the normal border and no error text.
        updatePinFields(false, true, "")

        binding.pinEntry.addTextChangedListener(object : TextWatcherAdapter() {
            // Every edit also clears any earlier error. For example, after "incorrect PIN" is
            // shown, typing one digit restores the normal border, and register stays disabled
            // until the length reaches 4. A null editable counts as length 0.
            override fun afterTextChanged(editable: Editable?) {
                // Registration is enabled once at least 4 digits have been entered
                updatePinFields((editable?.length ?: 0) >= 4, true, "")
                super.afterTextChanged(editable)
            }
        })
    }

    /**
     * Handle an error verifying the PIN with the Braxos endpoint
     *
     * @param result The [Resource.Error] instance containing details on the error
     */
    private fun handleError(result: Resource.Error<Pair<Long, BraxosToken?>>) {
        // The branches are checked in order: no throwable, profile not matched, host exception,
        // then everything else.
        when {
            result.throwable == null -> {
                // something went wrong, show dialog with retry option
                showSomethingWentWrongDialog(this, generalErrorModalListener)
            }

            result.throwable is BraxosProfileNotMatchedException -> { // No profile found in braxos system that matches this user
                // Confirm pops this screen off the back stack. Cancel keeps the user here with the
                // incorrect-PIN message shown and register disabled.
                showNoUserFoundDialog(this, object : CbreModalDialog.ModalListener {
                    override fun onConfirm() {
                        parentFragmentManager.popBackStack()
                    }

                    override fun onCancel() {
                        updatePinFields(false, false, getStringFromResourceWrapper(R.string.braxos_incorrect_pin))
                    }
                })
            }
            result.throwable is BraxosHostException -> { // host exception from braxos, check for invalid pin response
                (result.throwable as BraxosHostException).error?.run {
                    when {
                        first == HttpURLConnection.HTTP_INTERNAL_ERROR -> updatePinFields(false, false, second)
                        else -> showSomethingWentWrongDialog(this@BraxosPinFragment, generalErrorModalListener)
                    }
                } ?: showSomethingWentWrongDialog(this@BraxosPinFragment, generalErrorModalListener)
            }

            // any other error is treated as an invalid pin
            else -> updatePinFields(false, false, getStringFromResourceWrapper(R.string.braxos_incorrect_pin))
        }
    }

    /**
     * Generic modal listener for common error modals
     */
    private val generalErrorModalListener = object : CbreModalDialog.ModalListener {
        // Retries with whatever text is currently in the PIN field.
        override fun onConfirm() {
            requestVerifyPin()
        }

        override fun onCancel() {
            provisioningViewModel.reset()
        }

        // Resets the view model first, then opens the support screen with a contact-support title.
        override fun onSecondary() {
            provisioningViewModel.reset()

            MobileAccessTroubleRegisteringFragment
                .newInstance("requestBraxos", title = getStringFromResourceWrapper(R.string.mobile_access_contact_support))
                .display(activity)
        }
    }

    /**
     * Verify the PIN entered by the user
     */
    private fun requestVerifyPin() {
        // The analytics event and the request both sit in the callback passed to
        // AppUtils.checkNetwork, so they run only when that helper invokes it.
        AppUtils.checkNetwork(context, AppUtils.networkCheckMode, analytics) {
            AnalyticsTracker.trackEvent(requireContext(), EventName.BRAXOS_REGISTER_DEVICE, EventCategory.BRAXOS)

            // The PIN is read at tap time. The only length gate is the register button, which is
            // enabled from 4 characters.
            provisioningViewModel.verifyPin(cbreConfig.buildingData.buildingID, binding.pinEntry.text.toString())
        }
    }

    /**
     * After input, update fields with given error text based on [isValid].
     *
     * @param enableRegister True if the registration button is enabled, false if disabled
     * @param isValid True if the input is valid and no error is shown, false if an error should be shown
     * @param errorText Error text to use if an error is shown
     */
    private fun updatePinFields(enableRegister: Boolean, isValid: Boolean, errorText: String) {
        // The border is edit_text_border_color when valid and red when not. Stroke width and
        // corner radius come from the app config.
        AppUtils.setStrokeAndColor(
            Color.WHITE,
            binding.pinEntry.background,
            resourceWrapper.getColor(if (isValid) R.color.edit_text_border_color else R.color.red),
            cbreConfig.appConfig.strokeWidth,
            cbreConfig.appConfig.cornerRadius
        )

        // The error view is hidden when the input is valid, but its text is still overwritten with
        // errorText.
        binding.pinError.visibility = if (!isValid) View.VISIBLE else View.GONE
        binding.pinError.text = errorText

        // Register enablement is independent of isValid, so an error can show while the button is
        // enabled only if a caller passes that combination.
        binding.register.isEnabled = enableRegister
    }

    companion object {
        fun create(): BraxosPinFragment {
            return BraxosPinFragment()
        }
    }
}
