/*
 * Shows one visitor invitation and lets the user cancel it. The invite and building settings
 * arrive as Parcelable arguments built by create and are read back in onViewCreated, which fills
 * the header, status, time, visit type and floor rows, and adds one card per visitor. The cancel
 * button opens a confirmation dialog whose confirm action asks the view model to cancel the invite
 * by id. The view model's cancellation stream drives handleCancellation, which shows loading, goes
 * back on success, or shows an error dialog.
 */
package com.dalteza.fusionapplication.feature.vms.invitationdetails

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.data.model.response.vms.InvitationStatus
import com.dalteza.fusionapplication.data.model.response.vms.Invite
import com.dalteza.fusionapplication.data.model.response.vms.VisitorSettings
import app.ui.binding.FragmentVmsInvitationDetailsBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.vms.InvitationStatusFormatter
import app.vms.VisitTypeFormatter
import app.network.Resource
import timber.log.Timber
import app.visitor.VisitorCardView

@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class VmsInvitationDetailsFragment : Hilt_VmsInvitationDetailsFragment(R.layout.fragment_vms_invitation_details) {

    private val binding by viewBinding(FragmentVmsInvitationDetailsBinding::bind)

    val viewModel by viewModels<VmsInvitationDetailsViewModel>()

    companion object {

        // The keys "invite" and "settings" must match the ones read in onViewCreated, or the
        // screen finds a null argument and leaves at once.
        fun create(invite: Invite, visitorSettings: VisitorSettings) = VmsInvitationDetailsFragment().apply {
            arguments = bundleOf(
                "invite" to invite,
                "settings" to visitorSettings
            )
        }
    }

    /**
     * Success hides the loader and goes back through onBackPressed. Loading only shows the loader.
     * Error hides it, logs the throwable and shows an info dialog, and the user stays on the
     * details screen.
     */
    private fun handleCancellation(state: Resource<String>) {
        when (state) {
            is Resource.Success -> {
                hideLoading()
                onBackPressed()
            }
            is Resource.Loading -> showLoading()
            is Resource.Error -> {
                hideLoading()
                Timber.e(state.error)
                CbreModalDialog.createInfoDialog(
                    getStringFromResourceWrapper(R.string.common_something_went_wrong),
                    SpannableString(getStringFromResourceWrapper(R.string.common_failed_request)),
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_visitor_card_error),
                    getStringFromResourceWrapper(R.string.common_close)
                ).show(parentFragmentManager, null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observing with the fragment as owner in onCreate registers the observer once per
        // fragment instance, not again on each view creation.
        viewModel.cancellation.observe(this, ::handleCancellation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Settings are checked first, then the invite. If either is missing, the screen goes back
        // and returns before any view is bound.
        val settings = arguments?.getParcelable<VisitorSettings>("settings")
        if (settings == null) {
            onBackPressed()
            return
        }
        val invite = arguments?.getParcelable<Invite>("invite")
        if (invite == null) {
            onBackPressed()
            return
        }

        binding.imageHeader.setContentWithImageUrl(settings.imageUrl, null, settings.buildingName)
        binding.imageHeader.setTextSize(AdjustableImageHeaderView.ImageHeaderTextSize.BIG)

        val status = invite.status
        // The formatter is called even when the status is null, but the label is then hidden, so
        // that text is never seen.
        binding.statusLabel.text = InvitationStatusFormatter.format(status, resourceWrapper)
        binding.statusLabel.visibility = if (status != null) View.VISIBLE else View.GONE

        // The numeric id is turned into a string for the format argument, so id 42 is passed as
        // "42".
        binding.referenceLabel.text = getStringFromResourceWrapper(R.string.vms_reference_number, invite.id.toString())

        // Each time row joins date and time with a comma, such as a start date followed by ", "
        // and the start time.
        binding.startTimeRow.bind(
            getStringFromResourceWrapper(R.string.vms_start_time),
            "${invite.startDate}, ${invite.startTime}",
            R.drawable.ic_start_time
        )
        binding.endTimeRow.bind(
            getStringFromResourceWrapper(R.string.vms_end_time),
            "${invite.endDate}, ${invite.endTime}",
            R.drawable.ic_end_time
        )

        val visitType = VisitTypeFormatter.formatVisitType(invite.visitType, resourceWrapper)
        // The visitor count is passed twice: once to pick the plural form and once as the format
        // argument. Three visitors select the "other" form and fill in 3.
        val visitorsText = resourceWrapper.getQuantityString(
            R.plurals.vms_num_visitors,
            invite.visitors.size,
            invite.visitors.size
        )
        binding.visitTypeRow.bind(
            visitType,
            visitorsText,
            R.drawable.ic_user
        )

        binding.floorAccessRow.bind(
            getStringFromResourceWrapper(R.string.vms_floor_number),
            invite.floorAccess.joinToString { it.floorAccessLabel() },
            R.drawable.ic_floor_access
        )

        invite.visitors.forEachIndexed { index, visitor ->
            val visitorCardView = VisitorCardView(requireContext())
            // Cards are numbered from 1, so index 0 becomes visitor 1. The last flag is true only
            // for ACTIVE invites.
            visitorCardView.bindVisitor(index + 1,visitor, invite.status == InvitationStatus.ACTIVE)
            binding.contentContainer.addView(visitorCardView)
        }

        binding.cancelButton.buttonView.applyStyle(ButtonStyle.DESTRUCTIVE)
        // Only active invitations that allow cancellation show the cancel button
        binding.cancelButton.visibility =
            if (invite.status == InvitationStatus.ACTIVE && invite.canCancel) View.VISIBLE else View.GONE
        binding.cancelButton.setOnClickListener {
            // The dates are compared as plain values. If they differ, the multi-day text gets both
            // dates. If they are equal, the plural text is chosen by visitor count, with the count
            // and start date as arguments, so two visitors on one day use the "other" form.
            val dialogMessage = if (invite.startDate != invite.endDate) {
                getStringFromResourceWrapper(R.string.vms_cancellation_multi_day, invite.startDate, invite.endDate)
            } else {
                resourceWrapper.getQuantityString(
                    R.plurals.vms_cancellation,
                    invite.visitors.size,
                    invite.visitors.size,
                    invite.startDate
                )
            }
            CbreModalDialog.createWithDetails(
                title = getStringFromResourceWrapper(R.string.vms_cancel_invite),
                subtitle = SpannableString(dialogMessage),
                image = ContextCompat.getDrawable(requireContext(), R.drawable.ic_visitor_card_error),
                ctaText = getStringFromResourceWrapper(R.string.vms_cancel_invite),
                dismissText = getStringFromResourceWrapper(R.string.vms_keep_invite),
                isDestructive = true,
                listener = object : CbreModalDialog.ModalListener {
                    override fun onConfirm() {
                        // Only confirming triggers cancellation. The result comes back through the
                        // cancellation observer set up in onCreate.
                        viewModel.cancelInvitation(invite.id)
                    }
                }
            ).show(parentFragmentManager, null)
        }
    }
}
