/*
 * Shows one loading bay's details together with a booking request form, and draws both from states
 * that LoadingBayRequestViewModel publishes through LiveData. onCreate reads the fragment
 * arguments, hands the bay to the view model, observes its state and asks for the form state
 * inside the AppUtils.checkNetwork callback. onViewCreated fills the static bay details and wires
 * the fields into a chain: picking a building enables the floor field, and picking a floor enables
 * the shop number field. handleState sends each Resource to the loading indicator, an error dialog
 * or displayLoadingBay, which shows a confirmation, hides the form, or fills options and prefills
 * empty fields. The submit button validates every required field first, may ask for a review of
 * the remarks, and then passes the collected values to viewModel.submit.
 */
package com.dalteza.fusionapplication.feature.loadingbay.request

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.ConfirmationFragment
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.customview.InfoLabelView
import com.dalteza.fusionapplication.customview.formfields.DateFormFieldView
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption
import com.dalteza.fusionapplication.data.model.response.loadingbay.BayRequest
import com.dalteza.fusionapplication.data.model.response.loadingbay.LoadingBayResponse
import app.ui.binding.FragmentLoadingBayRequestBinding
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.format.scrollToView
import app.format.setTextOrGone
import app.form.FormField
import app.network.Resource
import states.LoadingBayState
import java.util.Calendar
import timber.log.Timber

/**
 * Hilt generates Hilt_LoadingBayRequestFragment, which extends the class named in the annotation,
 * and this fragment extends that generated class.
 */
@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class LoadingBayRequestFragment : Hilt_LoadingBayRequestFragment(R.layout.fragment_loading_bay_request) {

    companion object {
        /**
         * Puts the bay and the optional existing request into the arguments under the keys that
         * onCreate reads back; when no request is passed, the bundle holds null under BAY_REQUEST.
         */
        fun newInstance(loadingBayResponse: LoadingBayResponse, request: BayRequest? = null) = LoadingBayRequestFragment().apply {
            arguments = bundleOf(
                Pair(SELECTED_BAY, loadingBayResponse),
                Pair(BAY_REQUEST, request)
            )
        }

        /**
         * These keys must match the arguments?.get calls in onCreate, or those casts fail.
         */
        private const val SELECTED_BAY = "bay"
        private const val BAY_REQUEST = "request"
    }

    /**
     * Assigned in onCreate, which runs before onViewCreated and before any observed state or
     * dialog callback reads it.
     */
    private lateinit var loadingBay: LoadingBayResponse
    private var bayRequest: BayRequest? = null

    /**
     * A value of -1 means no choice yet. displayLoadingBay copies the state's selection only while
     * the index is still negative, so a pick made through a listener survives later states.
     * Example: selectedBuilding 2 with buildingIndex -1 gives 2, and a later state with
     * selectedBuilding 0 leaves it at 2.
     */
    private var buildingIndex = -1
    private var floorIndex = -1
    /**
     * Set to true by a submit click and cleared by the first invalid field in scrollToError, so it
     * ends the validation pass as true only when every checked field was valid; submit clears it
     * again.
     */
    private var canSubmit = false

    private val viewModel: LoadingBayRequestViewModel by viewModels()
    private val binding by viewBinding(FragmentLoadingBayRequestBinding::bind)

    /**
     * Only views that implement FormField are checked. An invalid one shows its own error, and
     * scrollToError decides whether it also scrolls.
     */
    private fun checkFormView(view: View) {
        if (view is FormField && !view.value.isValid()) {
            view.showError()
            scrollToError(view)
        }
    }

    /**
     * Every error is logged, but only a LoadingBayRequestError opens a dialog; any other throwable
     * just ends the loading state.
     */
    private fun displayError(e: Throwable?) {
        hideLoading()
        Timber.e(e)

        if (e is LoadingBayRequestError) {
            // This when is an expression with no else branch, so it compiles only while
            // GenericError and MaxQuotaError cover every LoadingBayRequestError subtype.
            val errorMessage = when (e) {
                is LoadingBayRequestError.GenericError -> getStringFromResourceWrapper(R.string.loading_bay_error_generic)
                is LoadingBayRequestError.MaxQuotaError -> getStringFromResourceWrapper(R.string.loading_bay_error_visits)
            }

            // The chosen message becomes the title and the exception's own message the subtitle;
            // the dialog has only a close action.
            CbreModalDialog.createWithDetails(
                title = errorMessage,
                subtitle = SpannableString(e.message),
                image = ContextCompat.getDrawable(requireContext(), R.drawable.ic_event_cancel_cross),
                ctaText = getStringFromResourceWrapper(R.string.common_close),
                listener = object : CbreModalDialog.ModalListener {
                    // Dismissal is tracked with the bay id and name, which relies on loadingBay
                    // having been set in onCreate.
                    override fun onDismissed() {
                        super.onDismissed()
                        AnalyticsTracker.trackEvent(
                            context,
                            EventName.LOADING_BAY_ERROR_DISMISSED.key,
                            EventCategory.LOADING_BAY.key,
                            loadingBay.id.toString(),
                            mapOf(
                                Pair(
                                    EventParameter.LOADING_BAY_ID.key,
                                    loadingBay.id.toString()
                                ),
                                Pair(
                                    EventParameter.LOADING_BAY_NAME.key,
                                    loadingBay.name
                                ),
                            )
                        )
                    }
                }
            ).show(parentFragmentManager, null)
        }
    }

    /**
     * Every branch hides the loading indicator first, then only the Submitted, Unavailable and
     * Available states change the screen; any other state leaves it as it is.
     */
    private fun displayLoadingBay(state: LoadingBayState) {
        hideLoading()
        if (state is LoadingBayState.Submitted) {
            // The requires-approval parameter is the comments field's validity as "true" or
            // "false", the same test the submit button uses to decide whether to show the review
            // dialog.
            AnalyticsTracker.trackEvent(
                context,
                EventName.LOADING_BAY_REQUEST_SUBMITTED.key,
                EventCategory.LOADING_BAY.key,
                loadingBay.id.toString(),
                mapOf(
                    Pair(
                        EventParameter.LOADING_BAY_ID.key,
                        loadingBay.id.toString()
                    ),
                    Pair(
                        EventParameter.LOADING_BAY_NAME.key,
                        loadingBay.name
                    ),
                    Pair(
                        EventParameter.LOADING_BAY_REQUIRES_APPROVAL.key,
                        binding.commentsField.value.isValid().toString()
                    )
                )
            )

            ConfirmationFragment.newInstance(state.confirmation).display(requireActivity())
        } else if (state is LoadingBayState.Display.Unavailable) {
            // When the bay is unavailable, the form is hidden, but the height limit, opening hours
            // and warning rows still describe the bay.
            binding.formContainer.visibility = View.GONE

            // The row is bound even when hidden, so it holds the current value if a later state
            // shows it.
            binding.heightLimitRow.visibility = if (state.heightLimit.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.heightLimitRow.bind(
                title = getStringFromResourceWrapper(R.string.loading_bay_height_limits),
                subtitle = state.heightLimit,
                iconRes = R.drawable.ic_car_garage
            )
            // The opening hours row is always shown, whatever the value of openingHours.
            binding.openingHoursRow.visibility = View.VISIBLE
            binding.openingHoursRow.bind(
                title = getStringFromResourceWrapper(R.string.loading_bay_opening_hours),
                subtitle = state.openingHours,
                iconRes = R.drawable.ic_clock
            )

            // The warning label is hidden when it is null or blank, and its state and text are set
            // either way.
            binding.warningLabelView.visibility = if (state.warningLabel.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.warningLabelView.state = state.warningState
            binding.warningLabelView.label = state.warningLabel
        } else if (state is LoadingBayState.Display.Available) {
            // The form is shown again here, since an earlier Unavailable state may have hidden it.
            binding.formContainer.visibility = View.VISIBLE

            binding.heightLimitRow.visibility = if (state.heightLimit.isNullOrBlank()) View.GONE else View.VISIBLE
            binding.heightLimitRow.bind(
                title = getStringFromResourceWrapper(R.string.loading_bay_height_limits),
                subtitle = state.heightLimit,
                iconRes = R.drawable.ic_car_garage
            )
            binding.openingHoursRow.visibility = View.VISIBLE
            binding.openingHoursRow.bind(
                title = getStringFromResourceWrapper(R.string.loading_bay_opening_hours),
                subtitle = state.openingHours,
                iconRes = R.drawable.ic_clock
            )

            // The state's building and floor are adopted only once, while no index has been chosen
            // yet.
            val building = state.selectedBuilding
            if (buildingIndex < 0 && building != null) {
                buildingIndex = building
            }
            val floor = state.selectedFloor
            if (floorIndex < 0 && floor != null) {
                floorIndex = floor
            }

            binding.buildingField.options = state.buildings
            // With one building, option 0 is selected and input is disabled, whatever
            // buildingIndex holds. With more buildings, buildingIndex is selected, which may still
            // be -1 when the state named no building.
            binding.buildingField.selectOption(if (state.buildings.size > 1) buildingIndex else 0)
            binding.buildingField.enableInput = state.buildings.size > 1
            binding.floorNumberField.options = state.floors
            // The floor is selected from floorIndex as it stands, with no check on the number of
            // floors.
            binding.floorNumberField.selectOption(floorIndex)

            binding.accessDateField.selectableDays = state.availableDays.toTypedArray()
            binding.accessDateField.enableInput = true
            binding.arrivalTimeField.options = state.arrivalTimes
            // Arrival times stay locked until the state carries at least one slot. Choosing a date
            // calls viewModel.loadTimeSlots, and the arrival times arrive again through
            // displayLoadingBay.
            binding.arrivalTimeField.enableInput = state.arrivalTimes.isNotEmpty()

            // Prefill only the fields the user has not filled in yet
            val company = state.company
            if (!binding.companyField.value.isValid() && company != null) {
                binding.companyField.text = company
            }
            val equipment = state.vehicleType
            if (!binding.vehicleDetailsField.value.isValid() && equipment != null) {
                // The match compares option names with the state's vehicleType, so the names set
                // in onViewCreated must equal the stored value; when nothing matches, indexOfFirst
                // gives -1.
                binding.vehicleDetailsField.selectOption(
                    binding.vehicleDetailsField.options.indexOfFirst {
                        it.name == equipment
                    }
                )
            }
            val numberPlate = state.registrationNumber
            if (!binding.registrationNumberField.value.isValid() && numberPlate != null) {
                binding.registrationNumberField.text = numberPlate
            }
            val shopNumber = state.shopNumber
            if (!binding.shopNumberField.value.isValid() && shopNumber != null) {
                binding.shopNumberField.text = shopNumber
            }
        }
    }

    /**
     * Maps each Resource to a screen action: Success renders the state, Loading shows progress and
     * Error shows the error handling.
     */
    private fun handleState(resource: Resource<out LoadingBayState>) {
        when (resource) {
            is Resource.Success -> displayLoadingBay(resource.data)
            is Resource.Loading -> showLoading()
            is Resource.Error -> displayError(resource.throwable)
        }
    }

    /**
     * Only the first invalid field of a click scrolls, because this clears canSubmit; the fields
     * checked after it still show their errors but do not move the view.
     */
    private fun scrollToError(view: View) {
        if (canSubmit) {
            canSubmit = false
            binding.scrollView.scrollToView(view)
        }
    }

    /**
     * Reads the current form values and sends them to the view model with the chosen building and
     * floor indices.
     */
    private fun submit() {
        val shopNumber = binding.shopNumberField.text
        val company = binding.companyField.text
        // These casts require the vehicle and arrival fields to hold a SelectionValue and the date
        // field a StringValue, otherwise they throw; a null option key becomes an empty string.
        val equipment = (binding.vehicleDetailsField.value as FormFieldValue.SelectionValue).selectedOption.key as String? ?: ""
        val numberPlate = binding.registrationNumberField.text
        val day = (binding.accessDateField.value as FormFieldValue.StringValue).value
        val time = (binding.arrivalTimeField.value as FormFieldValue.SelectionValue).selectedOption.key as String? ?: ""
        val remarks = binding.commentsField.getText()

        viewModel.submit(buildingIndex, floorIndex, shopNumber, company, equipment, numberPlate, day, time, remarks)
        // Clearing the flag makes the next click run the full validation again.
        canSubmit = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast to a non-null type throws if the bay argument is missing, so the fragment must
        // be built through newInstance.
        loadingBay = arguments?.get(SELECTED_BAY) as LoadingBayResponse
        bayRequest = arguments?.get(BAY_REQUEST) as BayRequest?

        viewModel.loadingBay = loadingBay

        // The view model needs loadingBay before it publishes. The observer uses the fragment's
        // lifecycle, so states are delivered once the fragment is started, by which time the view
        // and binding exist.
        viewModel.getStateLiveData().observe(this, ::handleState)

        AppUtils.checkNetwork(requireContext()) {
            viewModel.publishFormState(bayRequest)
        }
    }

    /**
     * The bottom navigation is hidden only when the host is a MainActivity; any other host is left
     * unchanged.
     */
    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.GONE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(requireContext().getColor(R.color.white))

        cbreToolbar.setTitle(loadingBay.name)

        binding.imageHeaderView.setContentWithImageUrl(loadingBay.name, null, loadingBay.image)

        binding.buildingInfoRow.bind(
            title = getStringFromResourceWrapper(R.string.loading_bay_address),
            subtitle = loadingBay.address,
            iconRes = R.drawable.ic_location
        )
        // The address row is hidden when the address is blank.
        binding.buildingInfoRow.visibility = if (loadingBay.address.isBlank()) View.GONE else View.VISIBLE

        binding.descriptionLabel.setTextOrGone(loadingBay.description)
        // The divider and header follow the description, so all three are hidden together when it
        // is blank.
        binding.divider.visibility = if (loadingBay.description.isBlank()) View.GONE else View.VISIBLE
        binding.descriptionHeader.visibility = if (loadingBay.description.isBlank()) View.GONE else View.VISIBLE

        binding.sectionHeaderView.setContent(getStringFromResourceWrapper(R.string.loading_bay_request_details))

        // The floor and shop number fields start disabled, and each listener enables the next
        // field in the building, floor and shop chain.
        binding.buildingField.fragmentManager = parentFragmentManager
        binding.buildingField.hideQuantityAndPriceControls = true
        binding.buildingField.setListener {
            buildingIndex = it
            binding.floorNumberField.enableInput = true
        }
        binding.floorNumberField.fragmentManager = parentFragmentManager
        binding.floorNumberField.enableInput = false
        binding.floorNumberField.hideQuantityAndPriceControls = true
        binding.floorNumberField.setListener {
            floorIndex = it
            binding.shopNumberField.enableInput = true
        }
        binding.shopNumberField.hint = getStringFromResourceWrapper(R.string.loading_bay_shop_hint)
        binding.shopNumberField.enableInput = false
        // Shop numbers are limited to three characters and shown in capitals.
        binding.shopNumberField.maximumCharacters = 3
        binding.shopNumberField.setAllCaps(true)
        binding.accessDateField.fragmentManager = parentFragmentManager
        // Each picked date asks the view model for that day's time slots, and the result comes
        // back through the observed state.
        binding.accessDateField.listener = object : DateFormFieldView.DateSelectionListener {
            override fun onDateSelected(calendar: Calendar) {
                viewModel.loadTimeSlots(calendar)
            }
        }
        binding.arrivalTimeField.fragmentManager = parentFragmentManager
        binding.arrivalTimeField.hideQuantityAndPriceControls = true
        binding.arrivalTimeField.enableInput = false
        // The notice hint is shown only when bookingNotice is positive, and it is formatted with
        // that number.
        binding.arrivalTimeInfo.visibility = if (loadingBay.bookingNotice > 0) View.VISIBLE else View.GONE
        binding.arrivalTimeInfo.state = InfoLabelView.State.INFO
        binding.arrivalTimeInfo.label = getStringFromResourceWrapper(R.string.loading_bay_min_arrival_time, loadingBay.bookingNotice)
        binding.vehicleDetailsField.fragmentManager = parentFragmentManager
        // These option names are what the vehicleType prefill in displayLoadingBay compares
        // against.
        binding.vehicleDetailsField.options = listOf(
            QuantityPriceOption(getStringFromResourceWrapper(R.string.loading_bay_lorry)),
            QuantityPriceOption(getStringFromResourceWrapper(R.string.loading_bay_van))
        )
        binding.vehicleDetailsField.hideQuantityAndPriceControls = true
        binding.commentsField.hint = getStringFromResourceWrapper(R.string.loading_bay_remarks_hint)

        // Each field is checked in its order on screen, so the scroll lands on the topmost invalid
        // field.
        binding.submitButton.setOnClickListener {
            canSubmit = true

            checkFormView(binding.buildingField)
            checkFormView(binding.floorNumberField)
            checkFormView(binding.shopNumberField)
            checkFormView(binding.accessDateField)
            checkFormView(binding.arrivalTimeField)
            checkFormView(binding.companyField)
            checkFormView(binding.vehicleDetailsField)
            checkFormView(binding.registrationNumberField)

            // Any invalid field cleared canSubmit, so nothing is sent.
            if (!canSubmit) {
                return@setOnClickListener
            }

            // Filled-in remarks need a review before the request is sent
            if (binding.commentsField.value.isValid()) {
                // Submitting waits for confirmation in this dialog; cancelling or dismissing it
                // does nothing, so the form stays filled in.
                val dialog = CbreModalDialog.createWithMode(
                    displayMode = CbreModalDialog.DisplayMode.REVIEW_REQUIRED,
                    listener = object : CbreModalDialog.ModalListener {
                        override fun onConfirm() {
                            submit()
                        }

                        override fun onCancel() {}

                        override fun onDismissed() {}
                    }
                )
                dialog.show(parentFragmentManager, null)
            } else {
                submit()
            }
        }
    }
}
