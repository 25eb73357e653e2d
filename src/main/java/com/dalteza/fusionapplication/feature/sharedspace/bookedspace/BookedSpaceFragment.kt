/*
 * Shows the details of one booked shared space and lets the user cancel it, unlock its door,
 * refresh it and open its external links. The booking arrives in the fragment arguments and is
 * drawn by displaySpace once the view exists. Cancel, refresh and unlock requests go to the view
 * model, whose three observed results are handled by handleCancel, handleSpace and handleUnlock. A
 * successful refresh replaces the stored booking and redraws every row, so the dialogs always read
 * the latest stored copy.
 */
package com.dalteza.fusionapplication.feature.sharedspace.bookedspace

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel
import com.dalteza.fusionapplication.data.model.response.sharedspace.SpaceApprovalStatus
import app.ui.binding.FragmentBookedSpaceDetailsBinding
import com.dalteza.fusionapplication.feature.sharedspace.bookings.BookedSpaceItem
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.dalteza.fusionapplication.utility.ExternalLinkHelper
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.network.Resource
import timber.log.Timber

@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class BookedSpaceFragment : Hilt_BookedSpaceFragment(R.layout.fragment_booked_space_details) {
    /**
     * Scoped to this fragment, so its three result streams outlive view recreation but not the
     * fragment itself.
     */
    private val viewModel: BookedSpaceViewModel by viewModels()
    private val binding by viewBinding(FragmentBookedSpaceDetailsBinding::bind)
    /**
     * Holds the booking the dialogs read; it is set from the arguments and replaced by each
     * successful refresh, and stays null if the arguments hold no booking.
     */
    private var bookedSpaceItem: BookedSpaceItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers are registered once per fragment instance with the fragment as lifecycle
        // owner, so they are not added again when the view is recreated.
        viewModel.cancelResult().observe(this) { result ->
            handleCancel(result)
        }
        viewModel.spaceResult().observe(this) { result ->
            handleSpace(result)
        }
        viewModel.unlockResult().observe(this) { result ->
            handleUnlock(result)
        }
    }

    /**
     * Hidden on resume and restored on stop, so the bottom navigation is absent only while this
     * screen is on top.
     */
    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.GONE)
    }

    override fun onStop() {
        super.onStop()
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.VISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))

        // The literal key must stay equal to KEY_BOOKED_SPACE in newInstance, or nothing is shown.
        bookedSpaceItem = arguments?.get("booked_space") as? BookedSpaceItem
        bookedSpaceItem?.let { space ->
            displaySpace(space)
        }
    }

    /**
     * Called on first display and again after each refresh; every click listener is set again, so
     * the handlers always capture the newest booking.
     */
    private fun displaySpace(space: BookedSpaceItem) {
        binding.imageSlider.setDataWithSubtitle(space.imageSlider, space.title, space.location)

        // A status other than pending or approved hides the label.
        when(space.status) {
            SpaceApprovalStatus.PENDING -> {
                binding.statusLabel.text = getStringFromResourceWrapper(R.string.spaces_pending_approval)
                binding.statusLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_grey_2))
            }
            SpaceApprovalStatus.APPROVED -> {
                binding.statusLabel.text = getStringFromResourceWrapper(R.string.spaces_booking_confirmed)
                binding.statusLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.success_text))
            }
            else -> {
                binding.statusLabel.visibility = View.GONE
            }
        }

        binding.referenceLabel.text = getStringFromResourceWrapper(R.string.spaces_reference_id, space.bookId)
        // The formatted duration is appended in parentheses after the shown time, so durationMins
        // of 90 adds its short form after displayTime.
        val displayTime = space.displayTime + " (${DateTimeUtil.formatDurationShort(context, space.durationMins)})"

        binding.rowSpaceDateTime.bind(space.date, displayTime, R.drawable.ic_calendar)

        // The past-cutoff case is checked first, so a passed cutoff shows the not-allowed row even
        // when cancellationCutoffMinutes is positive; a cutoff of zero or less that has not passed
        // hides the row.
        if(space.isPastCancellationCutOff) {
            binding.rowCancellation.bind(getStringFromResourceWrapper(R.string.spaces_cancellation_not_allowed),
                null, R.drawable.ic_calendar_remove
            )
        } else if(space.cancellationCutoffMinutes > 0) {
            val cancellationMins = DateTimeUtil.formatDurationShort(context, space.cancellationCutoffMinutes)
            binding.rowCancellation.bind(getStringFromResourceWrapper(R.string.cancellation_allowed),
                getStringFromResourceWrapper(R.string.spaces_cancel_within, cancellationMins), R.drawable.ic_calendar_remove
            )
        } else {
            binding.rowCancellation.visibility = View.GONE
        }

        binding.rowSeats.bind(getStringFromResourceWrapper(R.string.spaces_seats_upto, space.seats),
            null, R.drawable.ic_user_add
        )

        // The toggle row only appears when there are custom field responses to reveal.
        binding.rowAdditionalDetails.visibility = if(space.customFieldList.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.fieldsResponseContainer.setResponses(space.customFieldList)
        updateViewDetails()

        binding.rowAdditionalDetails.setOnClickListener {
            // Flips the container between visible and gone; updateViewDetails must then run so the
            // label matches the new state.
            binding.fieldsResponseContainer.visibility = binding.fieldsResponseContainer.isVisible.not().let { if(it) View.VISIBLE else View.GONE }
            updateViewDetails()
        }

        binding.cancelButton.buttonView.applyStyle(ButtonStyle.DESTRUCTIVE)
        // Reads the cutoff flag of the booking bound here, choosing between an explanation and the
        // confirmation dialog.
        binding.cancelButton.setOnClickListener {
            if(space.isPastCancellationCutOff) {
                showNotCancellableDialog()
            } else {
                showCancellationConfirmationDialog()
            }
        }

        // The divider and the links view share one rule: shown only when the link list is non-null
        // and non-empty.
        binding.externalLinksDivider.visibility = if(space.externalLinks?.links?.isNotEmpty() == true) View.VISIBLE else View.GONE
        binding.externalLinksView.visibility = if(space.externalLinks?.links.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.externalLinksView.bindLinks(space.externalLinks, EventName.EXT_LINK_MY_BOOKING_INFO, EventCategory.SPACES) { link ->
            handleExternalLinkPress(space, link)
        }

        binding.unlockBtn.visibility = if(space.canOpenDoor) View.VISIBLE else View.GONE
        binding.unlockBtn.setOnClickListener {
            viewModel.unlockDoor(space.bookId)
        }

        // The refresh result reaches handleSpace, which also stops the spinner.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.refreshSpace(space.bookId)
        }
    }

    /**
     * The cancel request is sent by the confirmation dialog; on success the loader is dismissed
     * before leaving the screen.
     */
    private fun handleCancel(cancelRequest: Resource<Unit>) {
        when (cancelRequest) {
            is Resource.Success -> {
                hideLoading()
                onBackPressed()
            }
            is Resource.Loading -> {
                showLoading()
            }
            is Resource.Error -> {
                hideLoading()
                showError(cancelRequest.throwable?.message)
            }
        }
    }

    /**
     * Passes the space name and id as analytics parameters together with the link.
     */
    private fun handleExternalLinkPress(space: BookedSpaceItem, link: ExternalLinksFieldsModel) {
        ExternalLinkHelper.handleExternalLink(
            requireContext(), link,
            EventParameter.SPACE_NAME.getKey(), space.title,
            EventParameter.SPACE_ID.getKey(), EventCategory.SPACES.getKey(), space.spaceId, null)
    }

    private fun handleSpace(space: Resource<BookedSpaceItem>) {
        // Stopped for every result, including Loading, so the pull spinner never stays stuck.
        binding.refreshLayout.isRefreshing = false
        when(space) {
            is Resource.Error -> Timber.e(space.throwable)
            is Resource.Success -> {
                // Stored before redrawing so later dialogs use the refreshed booking.
                bookedSpaceItem = space.data
                displaySpace(space.data)
            }
            is Resource.Loading -> Unit
        }
    }

    /**
     * Loading shows the loader; error offers a retry dialog, success a granted dialog.
     */
    private fun handleUnlock(access: Resource<Unit>) {
        when (access) {
            is Resource.Loading -> {
                showLoading()
            }
            is Resource.Error -> {
                hideLoading()
                val dialog = CbreModalDialog.newInstance(
                    CbreModalDialog.DisplayMode.ACCESS_DENIED,
                    null
                )
                // Confirming the denied dialog retries the unlock with the stored booking's id.
                dialog.setListener(object : CbreModalDialog.ModalListener {
                    override fun onConfirm() {
                        viewModel.unlockDoor(bookedSpaceItem!!.bookId)
                    }
                })
                dialog.show(parentFragmentManager, null)
            }
            is Resource.Success -> {
                hideLoading()
                val dialog = CbreModalDialog.newInstance(
                    CbreModalDialog.DisplayMode.ACCESS_GRANTED,
                    null
                )
                dialog.show(parentFragmentManager, null)
            }
        }
    }

    private fun showCancellationConfirmationDialog() {
        // Nothing is shown when no booking has been stored.
        val bookedSpace = bookedSpaceItem ?: return
        val baseMessage = getStringFromResourceWrapper(R.string.space_cancel_alert_subtitle_base)
        val message = SpannableString(baseMessage + getStringFromResourceWrapper(R.string.space_cancel_alert_subtitle_info,
            bookedSpace.title, bookedSpace.date))

        // Bolds only the appended title and date: with a 20-character base and a 15-character info
        // part, the span covers indices 20 to 35.
        message.setSpan(StyleSpan(Typeface.BOLD), baseMessage.length, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val dialog = CbreModalDialog.newCustomInstance(
            getStringFromResourceWrapper(R.string.space_cancel_alert_title),
            message,
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_event_cancel_alert),
            getStringFromResourceWrapper(R.string.space_cancel_alert_Cancel),
            getStringFromResourceWrapper(R.string.space_cancel_alert_keep),
            true,
            object : CbreModalDialog.ModalListener {
                override fun onConfirm() {
                    // The cancel call and its analytics event run only inside the network check
                    // callback; the outcome arrives through handleCancel.
                    AppUtils.checkNetwork(context) {
                        viewModel.cancelBooking(bookedSpace.bookId)
                        AnalyticsTracker.logEvent(context, EventName.SPACE_CANCELLED.getKey(), EventCategory.SPACES.getKey(), bookedSpace.bookId)
                    }
                }
            }
        )

        dialog.show(parentFragmentManager, dialog.tag)
    }

    private fun showNotCancellableDialog() {
        val bookedSpace = bookedSpaceItem ?: return
        // Reuses the cutoff minutes to tell the user how long before the booking cancelling stops
        // being allowed.
        val cutOffTime = DateTimeUtil.formatDurationShort(context, bookedSpace.cancellationCutoffMinutes)
        val bodyText = getStringFromResourceWrapper(R.string.space_not_cancellable_msg, cutOffTime)

        AppUtils.showTitledMessage(context, bodyText, null)
    }

    /**
     * The label follows the container's current visibility, so it must run after every change to
     * it.
     */
    private fun updateViewDetails() {
        binding.viewDetailsLabel.text = if(binding.fieldsResponseContainer.isVisible) {
            getText(R.string.spaces_close_details)
        } else {
            getText(R.string.spaces_view_details)
        }
    }

    companion object {

        private const val KEY_BOOKED_SPACE = "booked_space"

        @JvmStatic
        fun newInstance(bookedSpace: BookedSpaceItem): BookedSpaceFragment {
            return BookedSpaceFragment().apply {
                arguments = bundleOf(
                    KEY_BOOKED_SPACE to bookedSpace
                )
            }
        }
    }
}
