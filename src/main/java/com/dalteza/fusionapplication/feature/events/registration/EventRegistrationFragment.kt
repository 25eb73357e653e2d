/*
 * Shows a booking form for one session of an event and sends it for a cost quote before checkout.
 * The form is filled from the fragment arguments, the signed-in user and the event's custom
 * fields. onCreate builds the interactor and presenter and registers the presenter as the
 * interactor's callback. onViewCreated and onResume attach this fragment as the presenter's view,
 * and onPause detaches it so results that arrive while paused are dropped. Tapping the book button
 * validates and submits the custom fields, then passes the booking map to requestCost. The
 * presenter hands that map back with the cost to presentCheckoutScreen.
 */
package com.dalteza.fusionapplication.feature.events.registration

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import bundles.BundleUtils
import mapper.CaptureFieldMapper
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.customfields.CustomFieldsContainer
import com.dalteza.fusionapplication.data.model.response.events.EventDetails
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository
import app.ui.binding.FragmentEventRegistrationBinding
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.events.checkout.EventcheckoutFragment
import com.dalteza.fusionapplication.utility.AppUtils
import com.castellana200.castellana200.R
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate

class EventRegistrationFragment : CbreFragment(R.layout.fragment_event_registration),
                                  EventRegistrationPresenter.View2 {

    /**
     * Created in onCreate and null before that, so every use goes through a safe call.
     */
    private var presenter: EventRegistrationPresenter? = null

    private var currentEvent: EventDetails? = null

    private var isFree = false

    /** Index of the selected session in the event's sessions, -1 when none was passed. **/
    private var sessionPosition = -1

    private val binding: FragmentEventRegistrationBinding by FragmentViewBindingDelegate(
        this, FragmentEventRegistrationBinding::bind
    )

    companion object {
        // The keys written here must match the ones onViewCreated reads: "positionSession" for the
        // session index and the EventDetails class name for the event.
        fun newInstance(
            sessionPosition: Int, currentEvent: EventDetails?
        ): EventRegistrationFragment {
            return EventRegistrationFragment().apply {
                arguments = BundleUtils.bundleOf(
                    "positionSession" to sessionPosition,
                    EventDetails::class.java.name to currentEvent
                )
            }
        }
    }

    /**
     * requestCost reads the "capture_fields", "eventid", "sessionid" and "session_time" entries by
     * name and casts them, so a renamed key must be renamed there too. sessions.get uses
     * sessionPosition directly, so an index at or past the list size throws.
     */
    private fun getPayloadDataForBooking(): Map<String, Any?> {
        val session = currentEvent?.sessions?.get(sessionPosition)
        val map = mutableMapOf<String, Any?>(
            "customer_name" to cbreConfig.user.name,
            "customer_email" to cbreConfig.user.emailAddress,
            "customer_company" to cbreConfig.tenantInfo.tenant,
            "customer_mobile" to cbreConfig.user.mobileNumber,
            "session_time" to session?.sessionTime,
            "sessionid" to session?.sessionId,
            "eventid" to currentEvent?.eventId,
        )
        // Stores an empty list rather than leaving the key out, because requestCost casts this
        // entry to a non-null ArrayList.
        if (binding.customFieldsContainer.data.isNullOrEmpty())
            map["capture_fields"] = ArrayList<Any>()
        else map["capture_fields"] = CaptureFieldMapper.toCaptureFields(binding.customFieldsContainer.data!!)
        // Returns a read-only copy, so later edits to the local map don't change what the
        // presenter stores.
        return map.toMap()
    }

    /**
     * A null message falls back to the event API error string. The else branch calls this same
     * override with a non-null string, so it recurses exactly once.
     */
    override fun showError(error: String?) {
        if (error != null) {
            super<CbreFragment>.showError(error)
        } else {
            showError(getStringFromResourceWrapper(R.string.event_api_error))
        }
    }

    private fun renderUI() {
        // Copies the field into a local so the rest of the method works with a non-null event.
        val currentEvent = this.currentEvent ?: return
        // The event counts as free only when priceAmount equals 0f.
        isFree = currentEvent.priceAmount?.equals(0f) == true
        val selectedSession = currentEvent.sessions?.get(sessionPosition)
        binding.eventTitleText.text = currentEvent.title ?: ""
        // A displayTime of "10:00" and a duration of "1h" give "10:00 (1h)". A duration with no
        // displayTime gives " (1h)", which is not empty, so the row is hidden only when both are
        // null.
        var durationString: String = selectedSession?.displayTime ?: ""
        selectedSession?.duration?.let { durationString = "$durationString ($it)" }
        binding.eventTimeDuration.text = durationString
        binding.eventTimeDuration.visibility =
            if (durationString.isEmpty()) View.GONE
            else View.VISIBLE

        val currentUser = cbreConfig.user
        binding.nameText.text = currentUser.name
        binding.mobileText.text = currentUser.mobileNumber
        binding.emailText.text = currentUser.emailAddress

        // The header action looks up the "my_profile" menu entry. If it exists, the action offers
        // to leave for the profile; if not, the tap does nothing.
        binding.eventDetailsHeader.setHeader(
            getStringFromResourceWrapper(R.string.ticket_details),
            null, getStringFromResourceWrapper(R.string.edit_details)
        ) {
            val menu =
                AppUtils.getMenuByKey(requireContext(), "my_profile")
            menu?.let { showAlertDialog(it.title) }
        }

        // The field container is hidden when the event defines no custom fields.
        binding.customFieldsContainer.apply {
            setupFields(parentFragmentManager, currentEvent.customFields, currentEvent.customFieldsData)
            visibility =
                if (currentEvent.customFields.isEmpty()) View.GONE
                else View.VISIBLE
        }

        binding.placeEventOrderBtn.setOnClickListener {
            validateDataAndCallApi()
        }

        binding.placeEventOrderBtn.text = getStringFromResourceWrapper(R.string.book_now)
    }

    private fun setupToolbar() {
        cbreToolbar.setOnBackClickListener {
            onBackPressed()
        }
    }

    /**
     * The positive button opens the menu with the given title. The negative button only closes the
     * dialog.
     */
    private fun showAlertDialog(menuTitle: String) {
        val modalDialog = CbreModalDialog.newInstance(getStringFromResourceWrapper(R.string.edit_details_alert_title),
            SpannableString(getStringFromResourceWrapper(R.string.edit_details_alert_sub)),
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_event_cancel_alert),
            getStringFromResourceWrapper(R.string.leave_to_update_details),
            getStringFromResourceWrapper(R.string.stay_and_book_event),
            false, object : CbreModalDialog.Callback {
                override fun onNegativeClick() {
                }

                override fun onPositiveClick() {
                    AppUtils.openMenu(requireActivity(), menuTitle)
                }
            })
        modalDialog.show(parentFragmentManager, modalDialog.tag)
    }

    /**
     * validate() returns a pair whose first element is false when a field is invalid. The view
     * scrolls to the top of the container only when the second element is non-null, and booking
     * stops in either case.
     */
    private fun validateDataAndCallApi() {
        if (binding.customFieldsContainer.validate().first == false) {
            if (binding.customFieldsContainer.validate().second != null) {
                binding.scrollView.scrollTo(0,
                    binding.customFieldsContainer.top)
            }
            return
        }
        // The cost is requested only from submitFields' completion callback, so no quote is asked
        // for before the fields have been submitted.
        AppUtils.runAction(requireActivity()) {
            binding.customFieldsContainer.submitFields(
                parentFragmentManager,
                object : CustomFieldsContainer.OnCompleteListener {
                    override fun onComplete() {
                        validateCostFromServer()
                    }
                })
        }
    }

    private fun validateCostFromServer() {
        AppUtils.runAction(context) {
            presenter?.requestCost(getPayloadDataForBooking())
        }
    }

    /**
     * Builds one interactor and presenter per fragment instance. Interactor results go to the
     * presenter, which forwards them to whichever view is attached at that moment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val interactor = EventRegistrationInteractor(AdHocOrderRepository())
        interactor.setCallback(EventRegistrationPresenter(interactor).also { presenter = it })
    }

    /**
     * Detaching makes the presenter's view calls no-ops while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        presenter?.setView(null)
    }

    /**
     * Reattaches the view and hides the bottom navigation when hosted by MainActivity.
     */
    override fun onResume() {
        super.onResume()
        presenter?.setView(this)
        ((activity as? MainActivity)?.setBottomNavigationVisibility(View.GONE))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.setView(this)
        setupToolbar()
        // Bundle.getInt returns 0 for a missing key, so sessionPosition falls back to -1 only when
        // there are no arguments at all.
        currentEvent = arguments?.getSerializable(EventDetails::class.java.name) as EventDetails?
        sessionPosition = arguments?.getInt("positionSession") ?: -1
        // Without an event or a session index, the form and button are hidden and a generic error
        // is shown.
        if (currentEvent != null && sessionPosition != -1) {
            renderUI()
        } else {
            binding.scrollView.visibility = View.GONE
            binding.placeEventOrderBtn.visibility = View.GONE
            showError(R.string.error)
        }
    }

    /**
     * Opens checkout with the same session index and event, plus the quoted cost and the booking
     * map the presenter kept.
     */
    override fun presentCheckoutScreen(
        adHocOrderCostItem: AdHocOrderCostItem, payLoadData: Map<String, Any?>
    ) {
        EventcheckoutFragment.newInstance(
            sessionPosition, currentEvent, adHocOrderCostItem, payLoadData
        ).display(requireActivity())
    }
}
