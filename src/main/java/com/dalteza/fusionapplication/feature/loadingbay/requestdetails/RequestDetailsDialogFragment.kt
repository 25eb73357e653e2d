/*
 * Shows the details of a single loading bay request in a dialog. newInstance stores the request in
 * the arguments, onCreate reads it back, and onViewCreated fills each labelled row and hides the
 * optional sections. The request button logs an analytics event, closes this dialog and opens the
 * request screen with this request's bay and the request itself. If no request was passed, only
 * the close button works and the rows keep their layout defaults.
 */
package com.dalteza.fusionapplication.feature.loadingbay.requestdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import app.ui.binding.DialogLoadingBayRequestBinding
import com.dalteza.fusionapplication.data.model.response.loadingbay.BayRequest
import com.dalteza.fusionapplication.feature.loadingbay.request.LoadingBayRequestFragment
import app.format.setTextOrGone
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import java.util.Locale

class RequestDetailsDialogFragment : CbreDialogFragment() {

    /**
     * The delegate only binds a view that already exists, so onCreateView must inflate the layout
     * that matches DialogLoadingBayRequestBinding.
     */
    private val binding by viewBinding(DialogLoadingBayRequestBinding::bind)

    /**
     * Stays null when there are no arguments or no "request" entry.
     */
    private var bayRequest: BayRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one written in newInstance.
        bayRequest = arguments?.getSerializable("request") as BayRequest?
        setStyle(STYLE_NO_TITLE, R.style.MinWidthDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_loading_bay_request, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is wired before the early return below, so the dialog can still be closed when no
        // request was passed.
        binding.closeButton.setOnClickListener { dismiss() }

        // Without a request, none of the rows are filled and no visibility is changed.
        val request = bayRequest ?: return

        binding.requestButton.setOnClickListener {
            // The bay's id is sent both as the event label and as a parameter, next to the bay
            // name.
            val bayModel = request.loadingBay
            AnalyticsTracker.logEvent(
                context,
                EventName.LOADING_BAY_REQUEST_AGAIN.key,
                EventCategory.LOADING_BAY.key,
                bayModel.id.toString(),
                mapOf(
                    EventParameter.LOADING_BAY_ID.key to bayModel.id.toString(),
                    EventParameter.LOADING_BAY_NAME.key to bayModel.name
                )
            )

            // Close the details before opening the request screen for the same bay
            dismiss()
            // Both the bay and the full request are handed to the request screen.
            LoadingBayRequestFragment.newInstance(request.loadingBay, request).display(activity)
        }

        // These formats supply the long date pattern and the time pattern used further down.
        val dateFormats = cbreConfig.getConfiguration().dateFormats
        // With the safe call, a missing status passes null instead of formatted text.
        binding.requestStatusLabel.setTextOrGone(request.status?.getFormattedText(requireContext()))
        binding.referenceItem.setField(request.referenceNumber.toString())
        binding.requestedItem.setField(request.requestedBy)
        // The minutes left to cancel become day, hour and minute text, which is placed into the
        // "allowed within" string. The row is only shown when canCancel is true, which is set
        // further down.
        binding.cancellationItem.setField(
            getStringFromResourceWrapper(R.string.loading_bay_allowed_within, DateTimeUtil.convertMinToDayHourMin(context, request.timeRemainingToCancel))
        )
        binding.adminField.setText(request.adminComments)
        binding.buildingItem.setField(request.building.name)
        // Name and details are joined with a comma as they are, even when one of them is empty.
        binding.locationItem.setField("${request.locationName}, ${request.locationDetails}")
        binding.companyItem.setField(request.company)
        // The stored date is parsed as yyyy-MM-dd in the US locale, then written with the
        // configured long pattern in the device locale.
        binding.dateItem.setField(
            DateTimeUtil.convertDateFormat(
                request.date,
                "yyyy-MM-dd",
                Locale.US,
                DateTimeUtil.getLongDatePattern(dateFormats),
                Locale.getDefault()
            )
        )
        // A value such as "14:30:00" is parsed as HH:mm:ss and shown with the configured time
        // pattern.
        binding.timeItem.setField(
            DateTimeUtil.convertDateFormat(
                request.time,
                "HH:mm:ss",
                Locale.US,
                DateTimeUtil.getTimePattern(dateFormats),
                Locale.getDefault()
            )
        )
        binding.vehicleItem.setField(request.vehicle)
        binding.registrationItem.setField(request.registration)
        binding.commentsField.setText(request.comments)

        // Visibility is set after the text, so a hidden row still holds its value.
        binding.cancellationItem.isVisible = request.canCancel
        // Label and field are hidden together when the comments are null, empty or only
        // whitespace. The comments block below follows the same rule.
        binding.adminLabel.isGone = request.adminComments.isNullOrBlank()
        binding.adminField.isGone = request.adminComments.isNullOrBlank()
        binding.commentsLabel.isGone = request.comments.isNullOrBlank()
        binding.commentsField.isGone = request.comments.isNullOrBlank()
    }

    companion object {
        /**
         * bundleOf stores the BayRequest as a Serializable under "request", which is the key
         * onCreate reads.
         */
        fun newInstance(bayRequest: BayRequest): RequestDetailsDialogFragment {
            return RequestDetailsDialogFragment().apply {
                arguments = bundleOf("request" to bayRequest)
            }
        }
    }
}
