/*
 * Drives a visitor request form: it reads a title and VisitorSettings from its arguments, passes
 * the settings to VmsRequestViewModel, and fills the header, hours, floor, date and terms views.
 * The view model's state LiveData comes back through handleState. On Loaded it fills options and
 * time limits, on Submitted it shows a confirmation, and on Error it shows a dialog. The list
 * visitorDetailsViews mirrors the visitor cards inside binding.container and is kept in step with
 * the footer button's count. Tapping submit runs validateForm, which either calls viewModel.submit
 * or scrolls to the first invalid field. Leaving runs checkFields, which asks for confirmation
 * before input is discarded.
 */
package com.dalteza.fusionapplication.feature.vms.request

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.form.FormField
import app.format.appendText
import app.format.buildSpannable
import app.format.colored
import app.format.coloredText
import app.format.concat
import app.format.hideKeyboard
import app.format.toSpannableString
import app.ui.binding.FragmentVmsRequestBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.BackPressListener
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.ConfirmationFragment
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView
import com.dalteza.fusionapplication.customview.FooterButton
import com.dalteza.fusionapplication.customview.InfoLabelView
import com.dalteza.fusionapplication.customview.formfields.DateTimeInputView
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import com.dalteza.fusionapplication.customview.multiselect.MultiSelectBottomSheet
import com.dalteza.fusionapplication.data.model.response.vms.VisitorSettings
import com.dalteza.fusionapplication.feature.vms.request.view.VisitorDetailsView
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import java.util.Calendar
import timber.log.Timber
import state.VmsRequestState
import app.network.Resource
import androidx.core.content.ContextCompat as ContextCompatLib

/**
 * The fragment is registered as MainActivity's listener only between onStart and onStop, so events
 * from the activity reach onEvent only while it is started.
 */
@dagger.hilt.android.AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class) class VmsRequestFragment: Hilt_VmsRequestFragment(R.layout.fragment_vms_request), BackPressListener {

    private val viewModel: VmsRequestViewModel by viewModels()
    private val binding: FragmentVmsRequestBinding by viewBinding(FragmentVmsRequestBinding::bind)
    /**
     * Holds the visitor cards in display order, starting with the one from the layout. A card's
     * count is always its index plus one after a removal.
     */
    private val visitorDetailsViews = arrayListOf<VisitorDetailsView>()
    /**
     * Read from the arguments in onViewCreated. It is shown in the toolbar and sent with the
     * submission.
     */
    private var title: String? = null
    /**
     * Set by showError to the first invalid view found during the last validateForm run, and used
     * as the scroll target.
     */
    private var errorView: View? = null

    companion object {
        /**
         * The keys "title" and "settings" must match the ones read back in onViewCreated.
         */
        fun newInstance(title: String?, settings: VisitorSettings) = VmsRequestFragment().apply {
            arguments = bundleOf(
                "title" to title,
                "settings" to settings
            )
        }
    }

    /**
     * Called from the footer button's count listener when its count rises. The new card gets that
     * count as its number.
     */
    private fun addVisitorDetails(count: Int) {
        // This is the same list object, not a copy, so the size check below already counts the
        // view added here.
        val list = visitorDetailsViews
        val view = VisitorDetailsView(requireContext()).apply {
            this.count = count
            setRemoveEnabled(true)
            listener = VisitorDetailsView.OnRemoveListener(::removeVisitorDetails)
        }
        binding.container.addView(view)
        visitorDetailsViews.add(view)
        // When a second card appears, the first card's remove action is enabled again. It is
        // disabled in removeVisitorDetails whenever only one card is left.
        if (list.size == 2) {
            visitorDetailsViews.first().setRemoveEnabled(true)
        }
    }

    /**
     * Checks are in form order. The first field with a value opens the abandon dialog. Only when
     * floor, arrival, departure and every visitor card are empty does the screen go back without
     * asking.
     */
    private fun checkFields() {
        when {
            binding.floorNumberField.value.hasValue() -> showAbandonDialog()
            // check arrival field
            binding.arrivalField.value.hasValue() -> showAbandonDialog()
            // check departure field
            getDepartureField().value.hasValue() -> showAbandonDialog()
            // check visitor details
            else -> if (visitorDetailsViews.any { !it.isEmpty() }) showAbandonDialog() else onBackPressed()
        }
    }

    /**
     * Both getters return the same view for the current visit type. One is typed as FormField for
     * value and error calls, and the other as a plain View for scrolling.
     */
    private fun getDepartureField(): FormField = if (viewModel.isSingleVisit()) binding.singleDepartureField else binding.multiDepartureField

    private fun getDepartureView(): View = if (viewModel.isSingleVisit()) binding.singleDepartureField else binding.multiDepartureField

    private fun handleState(state: Resource<VmsRequestState>) {
        when (state) {
            is Resource.Success -> {
                hideLoading()
                // Only the Submitted and Loaded state types are handled. Any other state type
                // leaves the screen unchanged apart from hiding the loading indicator.
                when(val data = state.data) {
                    is VmsRequestState.Submitted -> {
                        AnalyticsTracker.trackEvent(requireContext(), EventName.VMS_REQUEST_SUBMITTED, EventCategory.VMS)
                        ConfirmationFragment.newInstance(data.reference).display(requireActivity())
                    }
                    is VmsRequestState.Loaded -> {
                        binding.availableHoursRow.bind(
                            title = getStringFromResourceWrapper(R.string.vms_accessible_hours),
                            subtitle = data.availableHours,
                            iconRes = R.drawable.ic_clock,
                            subtitleDrawableRes = R.drawable.ic_info_circle
                        )
                        binding.visitTypeField.setOptions(data.visitTypeOptions)
                        // Only the arrival field and the multi-day departure field get selectable
                        // days, because the single-visit departure is on the arrival's day.
                        binding.arrivalField.selectableDays = data.arrivalSelectableDays
                        binding.multiDepartureField.selectableDays = data.departureSelectableDays
                        binding.arrivalField.timeFrom = data.arrivalTimeFrom
                        binding.arrivalField.timeTo = data.arrivalTimeTo
                        binding.singleDepartureField.timeFrom = data.departureTimeFrom
                        binding.singleDepartureField.timeTo = data.departureTimeTo
                        binding.multiDepartureField.timeFrom = data.departureTimeFrom
                        binding.multiDepartureField.timeTo = data.departureTimeTo
                        // A null floorSelection leaves the field's current value untouched.
                        data.floorSelection?.let {
                            binding.floorNumberField.value = FormFieldValue.StringValue(it)
                        }
                        binding.selectedFloorsInfo.setLabel(data.floorsInfo)
                        // The info label is shown only for text that is non-null and not blank.
                        // Null, "" or spaces hide it.
                        binding.selectedFloorsInfo.visibility = if (data.floorsInfo?.isNotBlank() == true) View.VISIBLE else View.GONE
                        binding.floorNumberField.clearError()
                    }
                }
            }
            is Resource.Loading -> {
                showLoading()
            }
            is Resource.Error -> {
                hideLoading()
                Timber.e(state.throwable)
                // The error is logged and then a close-only dialog is shown. Its dismissal is
                // tracked as its own analytics event.
                val dialog = CbreModalDialog.createWithDetails(
                    title = getStringFromResourceWrapper(R.string.common_something_went_wrong),
                    subtitle = SpannableString(getStringFromResourceWrapper(R.string.common_failed_request)),
                    image = ContextCompatLib.getDrawable(requireContext(), R.drawable.ic_visitor_card_error),
                    getStringFromResourceWrapper(R.string.common_close)
                )
                dialog.setListener(object : CbreModalDialog.ModalListener {
                    override fun onDismissed() {
                        super.onDismissed()
                        AnalyticsTracker.trackEvent(requireContext(), EventName.VMS_ERROR_DISMISSED, EventCategory.VMS)
                    }
                })
                dialog.show(parentFragmentManager, null)
            }
        }
    }

    /**
     * Used both by a card's remove action and by the footer button when its count drops, which
     * always removes the last card.
     */
    private fun removeVisitorDetails(view: VisitorDetailsView) {
        binding.container.removeView(view)
        visitorDetailsViews.remove(view)
        if (visitorDetailsViews.size == 1) {
            visitorDetailsViews.first().setRemoveEnabled(false)
        }
        // Renumbering keeps the numbers dense. For example, removing card 2 of 3 leaves cards
        // numbered 1 and 2.
        visitorDetailsViews.forEachIndexed {
                index, view -> view.count = index + 1
        }
        // Syncs the footer count back when a card is removed from the card itself rather than from
        // the button.
        binding.submitBtn.count = visitorDetailsViews.size
    }

    /**
     * Going back happens only if the user confirms in the abandon dialog. Dismissing it keeps the
     * form.
     */
    private fun showAbandonDialog() = CbreModalDialog.createWithMode(CbreModalDialog.DisplayMode.VMS_ABANDON_FORM, object : CbreModalDialog.ModalListener {
        override fun onConfirm() {
            onBackPressed()
        }
    }).show(parentFragmentManager, null)

    // remembers the first invalid view and marks the form as invalid
    private fun showError(b: Boolean, view: View): Boolean {
        // b is the validity before this field. So only the first failure is remembered: with no
        // floor and a bad arrival, errorView stays on the floor field.
        if (b) this.errorView = view
        return false
    }

    private fun validateForm() {
        // errorView is cleared first so that a target from an earlier run is not reused.
        var isValid = true
        errorView = null
        // At least one floor in the view model's selectables must be selected.
        if (viewModel.selectables.firstOrNull { it.isSelected } == null) {
            isValid = showError(isValid, binding.floorNumberField)
            binding.floorNumberField.showError()
        }
        if (binding.arrivalField.isInvalid()) {
            isValid = showError(isValid, binding.arrivalField)
            binding.arrivalField.showError()
        }
        if (getDepartureField().isInvalid()) {
            isValid = showError(isValid, getDepartureView())
            getDepartureField().showError()
        }
        // An unchecked terms box turns the label and checkbox red and shows the error text. It
        // sets isValid directly and records no anchor view.
        if (!binding.termsView.isChecked()) {
            binding.termsErrorView.setLabel(getStringFromResourceWrapper(R.string.vms_terms_error))
            binding.termsErrorView.visibility = View.VISIBLE
            binding.termsView.setButtonColor(ContextCompatLib.getColor(requireContext(), R.color.error_text))
            binding.termsLabel.text = buildSpannable {
                colored(ContextCompatLib.getColor(requireContext(), R.color.error_text),
                    getText(R.string.terms_and_conditions).toSpannableString().appendText("*")
                )
            }
            isValid = false
        }
        val visitors = arrayListOf<VisitorDetailsView.VisitorDetails>()
        var scrollToVisitor = false
        // A card with invalid input returns null details. It is marked as an error, and if it was
        // collapsed it is expanded, which means the layout must settle before scrolling.
        visitorDetailsViews.forEach {
            val details = it.getDetails()
            if (details == null) {
                isValid = showError(isValid, it)
                if (!it.isExpanded) {
                    it.isExpanded = true
                    scrollToVisitor = true
                }
            } else {
                visitors.add(details)
            }
        }

        // Captured before the layout listener runs, because that listener clears errorView.
        val anchorView = errorView

        // submit only if there are no errors and at least one visitor
        if (visitors.isNotEmpty() && isValid) {
            hideKeyboard(binding.submitBtn)
            // The arrival value is expected to be "<date> <time>" with a single space, so index 0
            // is the date and index 1 is the time.
            val arrival = (binding.arrivalField.value as FormFieldValue.StringValue).value.split(" ")
            // For a single visit, the end date is the arrival date and the single departure value
            // is used whole as the end time. For a multi-day visit, the multi departure value is
            // split into date and time the same way as the arrival.
            viewModel.submit(
                title = title,
                date = arrival[0],
                startTime = arrival[1],
                endDate = if (viewModel.isSingleVisit()) arrival[0] else (binding.multiDepartureField.value as FormFieldValue.StringValue).value.split(" ")[0],
                endTime = if (viewModel.isSingleVisit()) (binding.singleDepartureField.value as FormFieldValue.StringValue).value else (binding.multiDepartureField.value as FormFieldValue.StringValue).value.split(" ")[1],
                visitors
            )
        } else {
            // With no anchor, for example when only the terms box failed, nothing scrolls.
            anchorView?.let {
                if (scrollToVisitor) {
                    // The expanded card changes the layout, so the scroll waits for the next
                    // layout pass. It is then posted 50 ms later to use the new positions, and the
                    // listener removes itself so it fires only once.
                    binding.scrollView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            binding.scrollView.postDelayed({
                                binding.scrollView.smoothScrollTo(0, it.top)
                                errorView = null // reset error view
                            }, 50L)
                            binding.scrollView.removeOnLayoutChangeListener(this)
                        }
                    })
                } else {
                    // With nothing newly expanded, positions are already final and the view
                    // scrolls right away.
                    binding.scrollView.smoothScrollTo(0, it.top)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observes with the fragment itself as lifecycle owner, so the observer is set up once per
        // fragment instance rather than per view.
        viewModel.stateLiveData.observe(this) {
            handleState(it)
        }
    }

    /**
     * Only event 1 is handled, by running the same leave check as the toolbar back button. Any
     * other event is ignored.
     */
    override fun onEvent(event: Int) {
        when (event) {
            1 -> {
                checkFields()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        (requireActivity() as MainActivity).setListener(this)
    }

    override fun onStop() {
        super.onStop()
        (requireActivity() as MainActivity).setListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the arguments written by newInstance. A missing title leaves the toolbar title as
        // it is.
        title = arguments?.getString("title")
        title?.let { cbreToolbar.setTitle(it) }
        // on back press
        cbreToolbar.setOnBackClickListener {
            // ask before leaving if the form already has input
            checkFields()
        }

        val settings = arguments?.getParcelable<VisitorSettings?>("settings")
        // Without settings, the screen goes back and returns before any view is set up or any
        // settings are loaded.
        if (settings == null) {
            onBackPressed()
            return
        } else {
            viewModel.loadSettings(settings)
        }
        with(binding) {
            // header
            imageHeader.setContentWithImageUrl(imageUrl = settings.imageUrl, subtitle = settings.headerDescription)
            imageHeader.setTextSize(AdjustableImageHeaderView.ImageHeaderTextSize.BIG)
            // setup general info
            buildingInfoRow.bind(title = settings.buildingName, subtitle = settings.buildingAddress, iconRes = R.drawable.ic_location)
            // visiting hours
            availableHoursRow.setOnClickListener {
                // The hours sheet gets the visiting hours straight from the settings, not from the
                // loaded state.
                VisitingHoursBottomSheet.newInstance(settings.visitingHours).show(parentFragmentManager, null)
            }
            // description
            descriptionLabel.text = settings.description
            // A blank description hides the whole description block, including its divider and
            // header.
            if (settings.description.isBlank()) {
                divider.visibility = View.GONE
                descriptionHeader.visibility = View.GONE
                descriptionLabel.visibility = View.GONE
            }
            // invitation details
            sectionHeaderView.bind(
                getStringFromResourceWrapper(R.string.vms_invitation_details)
            )
            // visit type
            visitTypeField.setRequired(true)
            visitTypeField.setListener {
                // Single visit is chosen by comparing the option label to the single-visit string.
                // Any other label counts as multi-day. Only the matching departure field is shown,
                // and its error is cleared.
                viewModel.setSingleVisit(it.label == getStringFromResourceWrapper(R.string.vms_single_visit))
                singleDepartureField.visibility =
                    if (viewModel.isSingleVisit()) View.VISIBLE else View.GONE
                multiDepartureField.visibility =
                    if (viewModel.isSingleVisit()) View.GONE else View.VISIBLE
                getDepartureField().clearError()
            }
            // select floors
            floorNumberField.setOnClickListener {
                // The sheet is built from the view model's selectables, and each change it reports
                // is handed back to the view model.
                val bottomSheet = MultiSelectBottomSheet.newInstance(viewModel.selectables, getStringFromResourceWrapper(R.string.vms_floors))
                bottomSheet.setListener { viewModel.updateSelection(it) }
                bottomSheet.show(parentFragmentManager, null)
            }
            // day pickers
            arrivalField.fragmentManager = parentFragmentManager
            singleDepartureField.fragmentManager = parentFragmentManager
            multiDepartureField.fragmentManager = parentFragmentManager
            selectedFloorsInfo.setState(InfoLabelView.State.INFO)
            arrivalField.maxDateNotice = settings.maxDateNotice
            multiDepartureField.maxDateNotice = settings.maxDateNotice
            // select arrival date and time
            singleDepartureField.enableInput = false
            multiDepartureField.enableInput = false
            arrivalField.listener = object : DateTimeInputView.DateTimeListener {
                override fun onDateSelected(calendar: Calendar) {
                    viewModel.setArrivalDate(calendar)
                }

                override fun onDateTimeSelected(dateTime: String) {
                    // update departure valid range
                    singleDepartureField.timeFrom = dateTime.split(" ")[1]
                    singleDepartureField.enableInput = true
                    multiDepartureField.enableInput = true
                    // clear departure value
                    getDepartureField().value = FormFieldValue.EmptyValue
                    getDepartureField().clearError()
                }
            }
            // select departure for multi day
            multiDepartureField.listener = MultiDepartureListener(this@with, this@VmsRequestFragment)
            // add visitor details
            visitorDetailsView.count = 1
            // The card from the layout is numbered 1 and uses the same remove handler as the cards
            // added later.
            visitorDetailsView.listener = VisitorDetailsView.OnRemoveListener(::removeVisitorDetails)
            visitorDetailsViews.add(visitorDetailsView)
            // terms of service
            termsLabel.text = buildSpannable {
                getText(R.string.terms_and_conditions).toSpannableString()
                    .concat(coloredText(ContextCompatLib.getColor(requireContext(), R.color.error_text), "*"))
            }
            termsLabel.text = buildSpannable {
                getText(R.string.terms_and_conditions).toSpannableString()
                    .concat(coloredText(ContextCompatLib.getColor(requireContext(),  R.color.error_text), "*"))
            }
            termsLabel.setOnClickListener {
                // Accepting inside the terms sheet checks the box, which also runs the reset in
                // the checked-change listener below.
                val termsSheet = VmsTermsSheet.newInstance(settings.terms)
                termsSheet.setListener {
                    termsView.setChecked(true)
                }
                termsSheet.show(parentFragmentManager, null)
            }
            // Any change of the box, checked or not, restores the normal label colour and hides
            // the terms error.
            termsView.setCustomOnCheckedChangeListener { _, _ ->
                // reset error
                termsLabel.setText(
                    buildSpannable {
                        colored(ContextCompatLib.getColor(requireContext(), R.color.text_color), getText(R.string.terms_and_conditions).toSpannableString())
                            .concat(coloredText(ContextCompatLib.getColor(requireContext(),  R.color.error_text), "*"))
                    }
                )
                termsErrorView.visibility = View.GONE
            }
            // submit
            submitBtn.countListener = FooterButton.CountListener { count ->
                if (count > visitorDetailsViews.size) {
                    addVisitorDetails(count)
                } else if(count < visitorDetailsViews.size) {
                    removeVisitorDetails(visitorDetailsViews.last())
                }
            }
            // The footer count is capped at the visitor limit from the settings.
            submitBtn.max = settings.maxVisitors

            // Submission goes only through validateForm, which calls viewModel.submit when the
            // form passes.
            submitBtn.setOnClickListener {
                validateForm()
            }
        }
    }
}
