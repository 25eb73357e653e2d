/*
 * Shows the signed-in user's profile details read-only and, when the user confirms, requests
 * provisioning for the current building, moving to the PIN screen on success. Fragment-result
 * listeners react to the resend-PIN sheet by opening profile settings, and to the PIN screen by
 * replacing this screen with the elevator screen; each acts after a short delay. The view model's
 * provisioning-result and loading LiveData drive navigation, error dialogs and the loading
 * indicator. A token exception passed to create is read only on first creation, and a
 * refresh-token expiry opens an expired-access dialog.
 */
package com.dalteza.fusionapplication.feature.braxos

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import app.ui.binding.FragmentBraxosConfirmDetailsBinding
import com.dalteza.fusionapplication.feature.mobileaccess.troubleregistering.MobileAccessTroubleRegisteringFragment
import com.dalteza.fusionapplication.feature.settings.FragmentSetting
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.analytics.logEvent
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.network.Resource

@AndroidEntryPoint(BaseSimpleLayoutFragment::class)
class BraxosConfirmDetailsFragment :
    Hilt_BraxosConfirmDetailsFragment(R.layout.fragment_braxos_confirm_details) {
    companion object {
        /**
         * The exception is stored under "tokenError" only when it is non-null, so a null leaves
         * arguments unset and onCreate finds no error. It is read back with getSerializable, so it
         * travels in the bundle as a Serializable.
         */
        fun create(tokenException: BraxosTokenException?): BraxosConfirmDetailsFragment {
            return BraxosConfirmDetailsFragment().apply {
                tokenException?.let {
                    arguments = bundleOf("tokenError" to it)
                }
            }
        }
    }

    private val binding: FragmentBraxosConfirmDetailsBinding by viewBinding(FragmentBraxosConfirmDetailsBinding::bind)
    val provisioningViewModel: BraxosProvisioningViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Acts only when the bundle carries resendPinChangePhoneNumber set to true; a false or
        // missing flag does nothing.
        setFragmentResultListener(
            "BraxosResendPinBottomSheet"
        ) { _, bundle ->
            if (bundle.getBoolean(
                    "resendPinChangePhoneNumber"
                )
            ) {
                val settingsDelay: Long = 100
                // If the view is already gone when the result arrives, nothing is posted, so the
                // settings screen does not open.
                view?.let {
                    it.postDelayed({
                        logEvent(
                            context = it.context,
                            eventName = EventName.BRAXOS_MY_PROFILE_LINK,
                            eventCategory = EventCategory.MY_PROFILE
                        )
                        // The title is read from cbreConfig when the delayed block runs, not when
                        // the result arrives.
                        val title = getMyProfileTitle(requireContext(), cbreConfig)
                        FragmentSetting.newInstance(title)
                            .display(requireActivity())
                        setResendPinResult(this, false)
                    }, settingsDelay)
                }
            }
        }
        // Once the PIN is validated, this pops the parent's back stack before showing the elevator
        // screen.
        setFragmentResultListener(
            "BraxosPinFragment"
        ) { _, bundle ->
            if (bundle.getBoolean(
                    "pinValidated"
                )
            ) {
                val settingsDelay: Long = 100
                view?.postDelayed({
                    parentFragmentManager.popBackStack()
                    BraxosElevatorFragment.create().display(requireActivity())
                    setPinValidatedResult(this, false)
                }, settingsDelay)
            }
        }
        // The fragment itself is the lifecycle owner here, not the view's lifecycle, so these
        // observers are registered once per fragment instance in onCreate.
        provisioningViewModel.provisioningResult.observe(this) {
            when (it) {
                is Resource.Success -> {
                    // Publishes false under the resend-PIN key before moving on, so any listener
                    // on that key, including the one above, receives no change-phone request.
                    setFragmentResult(
                        "BraxosResendPinBottomSheet",
                        bundleOf(
                            "resendPinChangePhoneNumber" to false
                        )
                    )
                    startPinFragment()
                }
                is Resource.Error -> {
                    handleError(it)
                }
                else -> Unit
            }
        }
        // A null value falls through to the else branch and leaves the indicator as it is.
        provisioningViewModel.loading.observe(this) {
            when (it) {
                true -> {
                    showLoading()
                }
                false -> {
                    hideLoading()
                }
                else -> Unit
            }
        }
        // The token error is only read on first creation, not after a state restore
        val tokenError =
            if (savedInstanceState == null) arguments?.getSerializable("tokenError") else null
        // Only a refresh-token expiry shows a dialog; any other exception type or a null error
        // does nothing.
        when (tokenError) {
            is BraxosRefreshTokenExpiredException -> {
                CbreModalDialog.createWithDetails(
                    getStringFromResourceWrapper(R.string.access_expired_title),
                    SpannableString(
                        getStringFromResourceWrapper(R.string.access_expired_caption),
                    ),
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_braxos_error),
                    getStringFromResourceWrapper(R.string.common_confirm_details),
                    getStringFromResourceWrapper(R.string.mobile_access_contact_support),
                    listener = object : CbreModalDialog.ModalListener {
                        // Confirm only logs the analytics event and opens no other screen.
                        override fun onConfirm() {
                            logEvent(
                                requireContext(),
                                EventName.BRAXOS_EXPIRED_ACCESS_CONFIRM_DETAILS,
                                EventCategory.BRAXOS
                            )
                        }

                        override fun onSecondary() {
                            logEvent(
                                requireContext(),
                                EventName.BRAXOS_EXPIRED_CONTACT_SUPPORT,
                                EventCategory.BRAXOS
                            )
                            // Opens the trouble-registering screen with the fixed error code
                            // "requestBraxos".
                            MobileAccessTroubleRegisteringFragment.newInstance(
                                errorCode = "requestBraxos",
                                title = getStringFromResourceWrapper(
                                    R.string.mobile_access_contact_support
                                )
                            ).display(requireActivity())
                        }
                    }
                ).show(parentFragmentManager, null)
            }
        }
    }

    /**
     * The fields are filled on every resume rather than once, so values changed in the profile
     * settings screen (opened from the link below) show when the user returns. For example, prefix
     * "+34" and number "600111222" display as "+34 600111222".
     */
    override fun onResume() {
        super.onResume()
        val user = cbreConfig.user
        binding.apply {
            firstNameField.text = user.firstName
            lastNameField.text = user.lastName
            emailField.text = user.emailAddress
            phoneField.text = "${user.mobilePrefix} ${user.mobileNumber}"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding
        binding.apply {
            // All four fields are display-only; the user changes them through the profile settings
            // link.
            firstNameField.enableInput = false
            lastNameField.enableInput = false
            emailField.enableInput = false
            phoneField.enableInput = false
            confirmButton.setOnClickListener {
                startProvisioning()
            }
            val profileSettingsTitle = getMyProfileTitle(requireContext(), cbreConfig)
            // The link colour comes from the theme's linkColor and falls back to
            // R.color.text_color when the theme has none.
            linkText.text = createNegativeLinkText(
                resources,
                getStringFromResourceWrapper(R.string.braxos_confirm_details_link_text),
                profileSettingsTitle,
                cbreConfig.themeData.linkColor ?: resourceWrapper.getColor(R.color.text_color)
            ) {
                requireActivity().let { activity ->
                    logEvent(
                        context = activity,
                        eventName = EventName.BRAXOS_MY_PROFILE_LINK,
                        eventCategory = EventCategory.MY_PROFILE
                    )
                    FragmentSetting.newInstance(profileSettingsTitle).display(activity)
                }
            }
            // Without LinkMovementMethod, the clickable span in linkText would not receive taps.
            linkText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * After 125 ms, this resets the provisioning state and then branches on the exception. A null
     * exception is treated like success and opens the PIN screen. A profile mismatch shows the
     * no-user-found dialog. Any other error shows a dialog whose confirm button retries
     * provisioning and whose secondary button opens support.
     */
    private fun handleError(error: Resource.Error<Long>) {
        view?.postDelayed({
            provisioningViewModel.resetProvisioning()
            when (error.exception) {
                null -> startPinFragment()
                is BraxosProfileNotMatchedException -> {
                       showNoUserFoundDialog(this, null)
                }
                else -> {
                    showSomethingWentWrongDialog(
                        this,
                        object: CbreModalDialog.ModalListener {
                            override fun onConfirm() {
                                startProvisioning()
                            }

                            override fun onSecondary() {
                                val title = getStringFromResourceWrapper(R.string.mobile_access_contact_support)
                                MobileAccessTroubleRegisteringFragment.newInstance(
                                    errorCode = "requestBraxos",
                                    title = title
                                ).display(activity)
                            }
                        }
                    )
                }
            }
        }, 125)
    }

    private fun startProvisioning() {
        // The building ID comes from cbreConfig.buildingData, and the request is made only inside
        // AppUtils.runIfConnected.
        AppUtils.runIfConnected(context, AppUtils.networkRequired, analytics) {
            val provisioningIds = cbreConfig.buildingData
            provisioningViewModel.requestProvisioning(provisioningIds.buildingID)
        }
    }

    /**
     * Both the success path and the null-exception error path reach this method. It resets
     * provisioning state, logs the confirm-details event and then shows the PIN screen.
     */
    private fun startPinFragment() {
        val activity = requireActivity()
        provisioningViewModel.resetProvisioning()
        logEvent(
            context = activity,
            eventName = EventName.BRAXOS_CONFIRM_DETAILS_BUTTON,
            eventCategory = EventCategory.BRAXOS
        )
        BraxosPinFragment.create().display(activity)
    }
}
