/*
 * Bottom sheet with two actions after the user asks to resend the PIN: request a new PIN, or go
 * back to change the phone number. The binding is created in onCreateView and cleared in
 * onDestroyView, and every use goes through a null-safe call. Resend dismisses the sheet, then,
 * through the network check, logs an event and calls resendPin with the building ID. Change number
 * logs an event, records a resend result, dismisses the sheet and pops the back stack.
 */
package com.dalteza.fusionapplication.feature.braxos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.format.HtmlUtils
import com.castellana200.castellana200.R
import app.ui.binding.ResendPinBottomSheetBinding
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(CbreBottomSheet::class)
class BraxosResendPinBottomSheet : Hilt_BraxosResendPinBottomSheet() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: ResendPinBottomSheetBinding? = null

    /**
     * activityViewModels() scopes this instance to the host activity, so the resend request is not
     * cancelled when the sheet is dismissed. BraxosPinFragment still holds its own instance.
     */
    val provisioningViewModel: BraxosProvisioningViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ResendPinBottomSheetBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the reference keeps the destroyed view hierarchy from being held by the
        // fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            resendPinCaption.text = HtmlUtils.fromHtml(
                getStringFromResourceWrapper(R.string.braxos_resend_pin_caption, config.userDetails.mobileNumber))

            resendPinResend.setOnClickListener {
                // The sheet is dismissed before the network check and the request start.
                dismiss()

                AppUtils.checkNetwork(context, AppUtils.networkCheckMode, analytics) {
                    AnalyticsTracker.trackEvent(requireContext(), EventName.BRAXOS_RESEND_PIN, EventCategory.BRAXOS)

                    provisioningViewModel.resendPin(config.buildingData.buildingID)
                }
            }

            resendPinChangeNumber.setOnClickListener {
                AnalyticsTracker.trackEvent(requireContext(), EventName.BRAXOS_CHANGE_PHONE_NUMBER, EventCategory.BRAXOS)

                // The result is set before dismissing and popping, so it is recorded before either
                // navigation step.
                setResendPinResult(this@BraxosResendPinBottomSheet, true)

                dismiss()

                // Pops the top entry of the fragment manager this sheet was shown in, which
                // BraxosPinFragment passes as its own parentFragmentManager.
                parentFragmentManager.popBackStack()
            }
        }
    }

    companion object {
        fun create(): BraxosResendPinBottomSheet {
            return BraxosResendPinBottomSheet()
        }
    }
}
