/*
 * Shows the details of one event and lets the user book or cancel a session, with a presenter
 * deciding what to show. onCreate builds the repositories, interactor and presenter once for each
 * fragment instance. The presenter holds this fragment as its view: it is attached in
 * onViewCreated and onResume and cleared in onPause. The overridden view methods fill the list,
 * style the footer button and open the follow-up screens. The footer button's tag, set in
 * updateFooterButton, later decides what a click does. The event and session position saved from
 * these callbacks are reused when building the booking payload and opening the registration or
 * checkout screens.
 */
package com.dalteza.fusionapplication.feature.events.details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.ConfirmationFragment
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.base.ContextWrapper2
import com.dalteza.fusionapplication.customview.ButtonStyle
import com.dalteza.fusionapplication.data.model.response.events.EventDetails
import com.dalteza.fusionapplication.data.model.response.events.EventSession
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository
import com.dalteza.fusionapplication.data.repository.EventRepository
import app.ui.binding.FragmentEventDetailsBinding
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.events.ModelEventList
import com.dalteza.fusionapplication.feature.events.checkout.EventcheckoutFragment
import com.dalteza.fusionapplication.feature.events.registration.EventRegistrationFragment
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.UiHelper
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.fromHtml
import app.format.plus
import app.format.setAdapterItems
import app.format.startActivityOrFallback

class EventDetailsFragment : CbreFragment(R.layout.fragment_event_details), EventDetailsPresenter.EventDetailsView {

    private val binding by viewBinding(FragmentEventDetailsBinding::bind)
    /**
     * Created in onCreate; every call goes through ?., so calls made before then do nothing.
     */
    private var presenter: EventDetailsPresenter? = null
    /**
     * Null until presentEventList runs; the booking payload and the registration and checkout
     * screens all read it.
     */
    private var currentEvent: EventDetails? = null
    private var eventLocation = ""
    /**
     * Stays at -1 until handleFooterButtonClicking stores the position passed by the presenter;
     * presentCheckoutScreen reads it later.
     */
    private var sessionPosition = -1

    companion object {
        /**
         * Only EventId is stored here, so onViewCreated reads the other keys as missing:
         * IsCancelled and FromMyBookings come back as false, BookingId and SessionId as null.
         */
        fun newInstance(eventId: String?): EventDetailsFragment {
            return EventDetailsFragment().apply {
                arguments = bundleOf(
                    "EventId" to eventId
                )
            }
        }

        /**
         * A null isCancelled is stored as a null value, and Bundle.getBoolean returns its false
         * default for it, so the presenter never gets null while arguments exist.
         */
        fun newInstanceWithBooking(
            eventId: String?,
            bookingId: String?,
            sessionId: String?,
            isCancelled: Boolean?,
            fromMyBookings: Boolean
        ): EventDetailsFragment {

            return EventDetailsFragment().apply {
                arguments = bundleOf(
                    "EventId" to eventId,
                    "BookingId" to bookingId,
                    "SessionId" to sessionId,
                    "IsCancelled" to isCancelled,
                    "FromMyBookings" to fromMyBookings
                )
            }
        }
    }

    /**
     * Built here, not in onViewCreated, so the presenter and interactor live as long as the
     * fragment instance and are reused when its view is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val eventRepository = EventRepository()
        val adHocOrderRepository = AdHocOrderRepository()
        val interactor = EventDetailsInteractor(eventRepository, adHocOrderRepository)
        val detailsPresenter = EventDetailsPresenter(
            interactor, resourceWrapper, ContextWrapper2.getInstance(),
            cbreConfig.theme, cbreConfig.buildingData
        )
        presenter = detailsPresenter
        // The interactor reports results to the presenter, which then drives this fragment through
        // its view property.
        interactor.setListener(detailsPresenter)
    }


    override fun onResume() {
        super.onResume()
        presenter?.view = this
    }

    override fun onPause() {
        super.onPause()
        // While detaching from this fragment, set view to null
        presenter?.view = null
    }

    /**
     * The view is attached here as well as in onResume, so results of the request started below
     * can reach this fragment before it resumes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.view = this
        binding.toolbar.setTitle(getStringFromResourceWrapper(R.string.event_details_title))

        val eventId = arguments?.getString("EventId")
        val bookingId = arguments?.getString("BookingId")
        val sessionId = arguments?.getString("SessionId")
        val isCancelled = arguments?.getBoolean("IsCancelled")
        // Falls back to false when the fragment has no arguments at all.
        val fromMyBookings = arguments?.getBoolean("FromMyBookings") ?: false

        // A missing or empty EventId shows the error toast and sends no request.
        if (eventId.isNullOrEmpty()) {
            showErrorMsg()
        } else {
            UiHelper.checkNetwork(context) {
                presenter?.bookEvent(eventId, bookingId, sessionId, isCancelled, fromMyBookings)
            }
        }

        //Clicking on the footer button
        binding.footerButton.setOnClickListener {
            presenter?.onFooterButtonClicked()
        }

        (activity as? MainActivity)?.setBottomNavigationVisibility(View.GONE)
    }

    /**
     * Fills the list and keeps the event for the footer flows that follow.
     */
    override fun presentEventList(
        items: List<ListItem<*>>,
        eventDetails: EventDetails,
        location: String,
        startEndTime: String
    ) {
        binding.recyclerView.setAdapterItems(items)
        currentEvent = eventDetails
        eventLocation = location
    }

    /**
     * Each branch applies its change 200 ms later through postDelayed. The tag set here ("book" or
     * "cancel") is what handleFooterButtonClicking switches on.
     */
    override fun updateFooterButton(
        cost: String,
        isBalanceAvailable: Boolean,
        sessionStatus: EventSessionStatus,
        currentSession: EventSession?
    ) {
        when (sessionStatus) {

            EventSessionStatus.BOOKED -> {
                binding.footerButton.apply {
                    postDelayed({

                        // Shown only when the session is not disabled and canCancel is exactly
                        // "1"; for example, canCancel "0" or isEnabled false hides it. Text, style
                        // and tag are set either way.
                        if (currentSession != null) {
                            visibility =
                                if (currentSession.isEnabled == false || currentSession.canCancel != "1")
                                    View.GONE
                                else View.VISIBLE
                        } else {
                            // With no session, canCancel reads as null, so this branch always
                            // hides the button.
                            visibility =
                                if (currentSession?.canCancel != "1")
                                    View.GONE
                                else View.VISIBLE
                        }

                        text = getStringFromResourceWrapper(R.string.cancel_booking)
                        buttonView.applyStyle(ButtonStyle.DESTRUCTIVE)
                        tag = "cancel"
                    }, 200)
                }

            }

            // The button is only hidden; its tag keeps whatever value an earlier call set.
            EventSessionStatus.SOLD_OUT, EventSessionStatus.CANCELLING, EventSessionStatus.CANCELLED -> {
                binding.footerButton.apply {
                    postDelayed({
                        visibility = View.GONE
                    }, 200)
                }
            }

            else -> {
                // The book button needs all three conditions: a balance, a non-empty cost, and
                // a session that is not already booked. Otherwise it is hidden.
                if (isBalanceAvailable && cost.length > 0 && currentSession?.isBooked != true) {
                    // For example, a balance with cost "" hides the button, and so does a session
                    // whose isBooked is true.
                    binding.footerButton.apply {
                        postDelayed({
                            visibility = View.VISIBLE
                            text = getStringFromResourceWrapper(R.string.book_now)
                            buttonView.applyStyle(ButtonStyle.FILLED)
                            tag = "book"
                        }, 200)
                    }


                } else {
                    binding.footerButton.apply {
                        postDelayed({
                            visibility = View.GONE
                        }, 200)
                    }
                }
            }

        }
    }

    /**
     * A button that never had a tag gives "null" from toString, which matches neither branch, so
     * nothing happens.
     */
    override fun handleFooterButtonClicking(
        sessionPosition: Int,
        ctaList: ArrayList<ModelEventList>?,
        sessionTime: String?,
        eventTitle: String?
    ) {

        this.sessionPosition = sessionPosition
        when (binding.footerButton.tag.toString()) {
            "book" -> {
                // Booking proceeds only when ctaList is non-null. An event with no registration
                // fields is submitted straight away; otherwise the registration form opens first.
                ctaList?.let {
                    if (currentEvent?.registrationFields.isNullOrEmpty()) {
                        UiHelper.checkNetwork(context) {
                            presenter?.submitAdHocOrderRequest(getPayloadDataForBooking(sessionPosition))

                        }

                    } else {
                        EventRegistrationFragment.newInstance(sessionPosition, currentEvent)
                            .display(requireActivity())
                    }
                }
            }

            "cancel" -> {
                // The subtitle stays empty unless both title and time are present. Then it is the
                // alert text followed by the title and time formatted from HTML.
                var alertMsg = SpannableString("")
                if (!eventTitle.isNullOrEmpty() && !sessionTime.isNullOrEmpty()) {
                    val message = SpannableString(getStringFromResourceWrapper(R.string.event_cancel_alert_subtitle))
                    val eventTime =
                        getStringFromResourceWrapper(R.string.event_title_plus_time, eventTitle, sessionTime)
                    alertMsg = alertMsg.plus(message.plus(eventTime.fromHtml()))
                }
                // The dialog is shown only while the fragment has a context.
                context?.let {
                    val dialog = CbreModalDialog.newInstance(
                        title = getStringFromResourceWrapper(R.string.event_cancel_alert_title),
                        subtitle = alertMsg,
                        image = ContextCompat.getDrawable(it, R.drawable.ic_event_cancel_alert),
                        ctaText = getStringFromResourceWrapper(R.string.cancel_booking),
                        dismissText = getStringFromResourceWrapper(R.string.event_cancel_alert_keep),
                        isDestructive = false,
                        listener = object : CbreModalDialog.ModalListener {

                            // Confirming cancels the selected session's booking, and only when
                            // the network check passes.
                            override fun onConfirm() {
                                UiHelper.checkNetwork(context) {
                                    presenter?.cancelSessionBooking()
                                }
                            }
                        }


                    )
                    dialog.show(parentFragmentManager, dialog.tag)
                }

            }
        }
    }


    /**
     * Nothing is shown unless both title and timings are non-null.
     */
    override fun displayEventCancelDetailScreen(title: String?, timings: String?) {
        if (title != null && timings != null) {
            ConfirmationFragment.newInstance(
                ConfirmationScreenModel(
                    imageRes = R.drawable.ic_event_cancel_cross,
                    toolbarTitle = getStringFromResourceWrapper(R.string.event_booking),
                    title = getStringFromResourceWrapper(R.string.event_cancel_detail_text, title, timings),
                    subtitle = getStringFromResourceWrapper(R.string.processing_refund),
                    subtitleColor = R.color.red_warning,
                    prompt = getStringFromResourceWrapper(R.string.event_cancel_email_notify),
                    ctaText = getStringFromResourceWrapper(R.string.view_my_events),
                    dismissText = getStringFromResourceWrapper(R.string.back_to_all_events)
                )
            ).display(requireActivity())
        }
    }

    override fun addBookingToCalendar(
        startDate: String?, eventLocation: String?, eventDescription: String?, startMillis: Long, endMillis: Long
    ) {
        // AppUtils takes the description before the location, the reverse of this method's
        // parameter order.
        AppUtils.addCalendarEvent(context, startDate, eventDescription, eventLocation, startMillis, endMillis)
    }

    override fun presentCheckoutScreen(adHocOrderCostItem: AdHocOrderCostItem, payLoadData: Map<String, Any?>) {
        // Uses the position and event saved by earlier callbacks, so it depends on
        // handleFooterButtonClicking and presentEventList having run first.
        EventcheckoutFragment.newInstance(sessionPosition, currentEvent, adHocOrderCostItem, payLoadData)
            .display(requireActivity())
    }

    override fun showErrorMsg() {
        showShortToast(getStringFromResourceWrapper(R.string.event_api_error))
    }


    /**
     * sessionPosition must be a valid index into sessions, because List.get throws otherwise. If
     * the event or its sessions are null, session_time and sessionid are null.
     */
    private fun getPayloadDataForBooking(sessionPosition: Int): Map<String, Any?> {
        val sessionTime = currentEvent?.sessions?.get(sessionPosition)?.sessionTime
        val sessionId = currentEvent?.sessions?.get(sessionPosition)?.sessionId
        // Left empty because this path runs only for events without registration fields.
        val capturedFields = arrayListOf<Any>()

        val payloadData = mapOf<String, Any?>(
            "customer_name" to cbreConfig.user.name,
            "customer_email" to cbreConfig.user.emailAddress,
            "customer_company" to cbreConfig.buildingData.tenant,
            "customer_mobile" to cbreConfig.user.mobileNumber,
            "session_time" to sessionTime,
            "sessionid" to sessionId,
            "eventid" to currentEvent?.id,
            "capture_fields" to capturedFields

        )
        return payloadData
    }

    override fun presentMeetingLinkTapped(meetingLink: String?) {
        // The link opens through an ACTION_VIEW intent, passed to startActivityOrFallback with
        // this fragment's context.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(meetingLink))
        link.startActivityOrFallback(requireContext())

    }
}
