/*
 * Turns loaded event data into the list rows of an event detail screen and tracks which session is
 * selected. The flow runs bookEvent, then interactor.getEventDetails, then onEventDetailsLoaded,
 * then populateEventItems, which ends with view.presentEventList and updateFooter. The interactor
 * callbacks and the user actions share one items list, which callers clear before each rebuild.
 * They also share the selected session id, index and date, which a render sets and which later
 * cancel or footer actions reuse. submitAdHocOrderRequest keeps its payload so that onCostLoaded
 * can hand it to the checkout screen.
 */
package com.dalteza.fusionapplication.feature.events.details

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.text.SpannableString
import androidx.core.content.ContextCompat
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.ContextWrapper
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest
import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse
import com.dalteza.fusionapplication.data.model.response.events.EventDetails
import com.dalteza.fusionapplication.data.model.response.events.EventSession
import com.dalteza.fusionapplication.data.model.response.events.Events
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.events.ModelEventList
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.AppUtils2
import app.event.AddToCalendarAdapterItem
import app.event.EventBookingInfoAdapterItem
import app.event.EventBookingSupportInfoLabel
import app.event.EventDescriptionViewModel
import app.event.EventRegistrationOpensItem
import app.event.EventSessionItem
import app.event.ExternalLinkItem
import app.event.HeaderWithIconItem
import app.event.ImageHeaderItem
import app.event.MultiSessionItem
import events.mapping.formatEventDate
import events.mapping.toModelEventList
import events.mapping.EventStatusHelper
import app.format.HtmlUtils
import app.format.formatDayAndDate
import app.format.formatShortDayDate
import app.format.hasText
import app.format.isSameTimeZone
import app.format.parseDate
import theme.ThemeModel

/**
 * Implements the interactor Listener, so data loads, cancellations, cost results and failures
 * arrive through the overrides below; every view call is made with ?. and does nothing while view
 * is null.
 */
class EventDetailsPresenter(
    private val interactor: EventDetailsInteractor,
    private val resourceWrapper: ResourceWrapper,
    private val contextWrapper: ContextWrapper,
    private val themeModel: ThemeModel,
    private val buildingData: BuildingDataModel
) : BasePresenter(), EventDetailsInteractor.Listener {
    var view: EventDetailsView? = null
    /**
     * Holds every event from the last load, mapped to list models, and is passed unchanged to the
     * footer click handler; it stays null when the response or its eventList is null.
     */
    private var eventModels: ArrayList<ModelEventList>? = null
    /**
     * Position in eventDetails.sessions of the rendered session; selectSession sets it directly,
     * and populateEventItems sets it by matching selectedSessionTime.
     */
    private var selectedIndex: Int = 0
    private var eventDetails: EventDetails? = null
    private var eventId: String? = null
    private var eventReference: String? = null
    /**
     * Holds a sessionId, not a time; it survives rebuilds, and buildDateItem overwrites it with
     * the id of whichever session was rendered.
     */
    private var selectedSessionTime: String? = null
    private var sessionDate: String? = null
    /**
     * Written by buildDateItem during each render, before presentEventList receives it, so the
     * view always gets the time range of the session just built.
     */
    private var timeDisplay: String = ""
    /**
     * Reused across renders: populateEventItems only appends, so each caller clears it first to
     * avoid duplicated rows.
     */
    private val items = mutableListOf<ListItem<*>>()
    private var locationText: String = ""
    private var descriptionText: String = ""
    /**
     * Stored by submitAdHocOrderRequest and passed back unchanged in onCostLoaded.
     */
    private var payLoadData: Map<String, Any?> = LinkedHashMap()

    /**
     * Cancels the session picked by the last render, using the event reference and session id
     * stored then; the interactor's listener callbacks hide the loading state again.
     */
    fun cancelSessionBooking() {
        view?.showLoading()
        interactor.cancelSessionBooking(eventReference, selectedSessionTime, sessionDate)
    }

    private fun selectSession(index: Int) {
        this.selectedIndex = index
        selectedSessionTime = eventDetails?.sessions?.get(selectedIndex)?.sessionId
        items.clear()
        // Rebuilds with both flags false. The next line then marks the chosen entry in the
        // MultiSessionItem, which exists because selectSession is reached only from the session
        // callbacks that are built when there is more than one session.
        populateEventItems()
        (items.first { it is MultiSessionItem } as MultiSessionItem).selectSession(selectedIndex)
    }

    /**
     * Forwards the current selection state so the view can choose the booking path.
     */
    fun onFooterButtonClicked() {
        view?.handleFooterButtonClicking(
            selectedIndex,
            eventModels,
            sessionDate,
            eventId
        )
    }


    /* ------------------------------ Interactor ------------------------------ */
    override fun onEventDetailsLoaded(
        events: Events?,
        eventId: String?,
        isPaidNow: Boolean?,
        isBookingConfirmed: Boolean
    ) {
        view?.hideLoading()
        items.clear()
        // A null response or eventList leaves eventModels null rather than empty.
        eventModels = events?.eventList?.map { it.toModelEventList() }?.let(::ArrayList)
        // Only the first event is rendered, while eventModels keeps all of them. A non-null but
        // empty eventList leaves eventDetails null.
        eventDetails = events?.eventList?.firstOrNull()
        // The flags passed here reach only this render; later rebuilds from selectSession or
        // onEventCancelled use the defaults.
        populateEventItems(isPaidNow, isBookingConfirmed)
    }

    /**
     * Updates the cancelled session in place and re-renders, without reloading from the
     * interactor.
     */
    override fun onEventCancelled(response: EventCancellationResponse?) {
        view?.hideLoading()
        items.clear()
        // Sessions are matched by id, so a null response matches only sessions whose sessionId is
        // also null.
        eventDetails
            ?.sessions
            ?.filter { it.sessionId == response?.sessionId }
            ?.forEach {
                // bookedFlag "0" and an empty bookingId make the BOOKED rule of getSessionStatus
                // fail; bookingStatus is not touched, so a pending status still yields CANCELLING.
                it.bookedFlag = "0"
                it.isSoldOut = false
                it.bookingId = ""
            }

        populateEventItems()
        // Opens the cancellation detail screen unless priceAmount equals 0f; a null priceAmount
        // also opens it, because null != true.
        if (eventDetails?.priceAmount?.equals(0f) != true)
            view?.displayEventCancelDetailScreen(eventId, sessionDate)
    }

    /**
     * The message text is ignored and the view shows its own error message.
     */
    override fun onError(message: String?) {
        view?.hideLoading()
        view?.showErrorMsg()
    }

    override fun onCostLoaded(adHocOrderCostItem: AdHocOrderCostItem) {
        view?.hideLoading()
        view?.presentCheckoutScreen(adHocOrderCostItem, payLoadData)
    }

    override fun onRequestFailed() {
        view?.hideLoading()
        view?.showError(com.castellana200.castellana200.R.string.generic_error_message)
    }

    /* ------------------------------ Core Render Logic ------------------------------ */
    private fun populateEventItems(isPaidNow: Boolean? = false, isBookingConfirmed: Boolean = false) {
        // With no details nothing is added or presented, so the view keeps its previous list.
        val details = eventDetails ?: return

        eventId = details.title
        eventReference = details.reference
        descriptionText = details.description.orEmpty()

        // Default pick is the first session with bookedFlag "0", not sold out and registration
        // open; if none qualifies, the id stays null and selectedIndex keeps its previous value,
        // initially 0.
        if (selectedSessionTime == null) {
            selectedSessionTime = details.sessions
                ?.firstOrNull { it.bookedFlag == "0" && !it.isSoldOut && it.registrationOpen == true }
                ?.sessionId
        }

        // Aligns the index with the stored id. For example, session ids [a, b, c] with
        // selectedSessionTime "c" give selectedIndex 2; an unknown id leaves the index unchanged.
        if (!isBookingConfirmed && selectedSessionTime != null) {
            details.sessions?.let { list ->
                if (list.any { it.sessionId == selectedSessionTime }) {
                    selectedIndex = list.indexOfFirst { it.sessionId == selectedSessionTime }
                }
            }
        }

        // A confirmed booking is found by id and may come out null, while other renders take the
        // session at selectedIndex.
        val session = if (isBookingConfirmed)
            details.sessions?.firstOrNull { it.sessionId == selectedSessionTime }
        else
            details.sessions?.get(selectedIndex)

        val status = getSessionStatus(session)

        // With a venue, venueName "Hall A" and address "Madrid" give "Hall A, Madrid"; without a
        // venue the address alone is used, or "" when it is null.
        locationText = if (details.hasVenue) {
            val city = details.address.takeUnless { it.isNullOrEmpty() }?.let { ", $it" } ?: ""
            "${details.venueName}$city"
        } else details.address.orEmpty()

        items.add(ImageHeaderItem(details.title, locationText, details.imageUrl))

        // The session picker appears only when the booking is not confirmed and there are two or
        // more sessions; each row's callback calls selectSession with its own index.
        if (!isBookingConfirmed) {
            val allSessions = details.sessions
            allSessions?.takeIf { it.size > 1 }?.let {
                val mapped = it.mapIndexed { i, session1 ->
                    val status1 = getSessionStatus(session1)
                    EventSessionItem(
                        session1,
                        formatShortDayDate(session1.startDateTime),
                        i == selectedIndex,
                        it.size,
                        status1
                    ) { selectSession(i) }
                }
                items.add(MultiSessionItem(mapped, selectedIndex))
            }
        }

        // Booking details appear only while a booking exists or is pending approval or refund.
        if (status == EventSessionStatus.BOOKED || status == EventSessionStatus.CANCELLING)
            items.add(EventBookingInfoAdapterItem(session, status, session?.bookingId))

        // Must run before presentEventList, because buildDateItem sets timeDisplay, sessionDate
        // and selectedSessionTime as side effects.
        items.add(buildDateItem(session))
        items.add(buildDurationItem(session))

        // Without a venue the label falls back to a generic location string, so the row appears
        // whenever that string or the address is non-empty.
        val locationName = if (details.hasVenue) details.venueName.orEmpty()
        else resourceWrapper.getString(com.castellana200.castellana200.R.string.event_location)
        if (locationName.isNotEmpty() || !details.address.isNullOrEmpty()) {
            items.add(
                HeaderWithIconItem(
                    HtmlUtils.build { buildLocationText(locationName) },
                    details.address,
                    R.drawable.ic_location,
                    hasCancelled = session?.cancelled == true,
                    typeId = "location"
                )
            )
        }

        // addMeetingLinkItem adds a row only for BOOKED sessions that have a non-blank link.
        session?.let { addMeetingLinkItem(it, status) }
        items.add(buildPriceItem(session, details, session?.bookingStatus, session?.statusMessage))

        // The calendar button is added only when the status is BOOKED; its callback passes this
        // same session to addSessionToCalendar.
        if ((session?.bookingId.hasText() || session?.bookedFlag == "1")
            && status == EventSessionStatus.BOOKED
        ) {
            items.add(AddToCalendarAdapterItem { addSessionToCalendar(session) })
        }

        // The notice needs a non-blank opening date and registrationOpen explicitly false, so a
        // null registrationOpen shows nothing; an unparseable date is formatted as "".
        session?.registrationOpenDate
            ?.takeIf { it.isNotBlank() && session?.registrationOpen == false }
            ?.let {
                items.add(
                    EventRegistrationOpensItem(
                        resourceWrapper.getFormattedString(
                            com.castellana200.castellana200.R.string.event_bookings_open,
                            formatEventDate(it, buildingData) ?: ""
                        )
                    )
                )
            }



        items.add(EventDescriptionViewModel(details.description))
        // The last three rows are always added, in this order, whatever the session status.
        items.add(ExternalLinkItem(details))
        items.add(
            EventBookingSupportInfoLabel(
                session,
                "eventBookingInfo",
                AppUtils2.isTrueFlag(details.bookingInfoFlag)
            )
        )

        // The list is presented first and the footer updated second, both from the same session.
        view?.presentEventList(items, details, locationText, timeDisplay)
        updateFooter(session, details, isPaidNow, session?.registrationOpen)

    }

    private fun buildLocationText(name: String): SpannableString =
        HtmlUtils.bold(name)

    private fun dateText(session: EventSession?): SpannableString =
        HtmlUtils.bold(formatDayAndDate(session?.startDateTime).orEmpty())

    private fun priceFallback(details: EventDetails): SpannableString =
        HtmlUtils.bold(details.price.orEmpty())

    /**
     * The time zone label is passed only for a non-null session where isSameTimeZone returns
     * false; otherwise the time range is formatted without a zone.
     */
    private fun buildDateItem(session: EventSession?): HeaderWithIconItem {
        val eventTimeZoneId: String? =
            if (isSameTimeZone(session?.timeZone) || session == null)
                null
            else
                session.timeZoneLabel

        // An absent timeRange is formatted from "" rather than skipped.
        timeDisplay = EventStatusHelper.formatStartEndTime(session?.timeRange ?: "", eventTimeZoneId)
        sessionDate = formatDayAndDate(session?.startDateTime)
        selectedSessionTime = session?.sessionId

        return HeaderWithIconItem(
            title = HtmlUtils.build { dateText(session) },
            subtitle = timeDisplay,
            iconRes = R.drawable.ic_calendar,
            typeId = "date",
            hasCancelled = session?.cancelled == true
        )
    }

    /**
     * The session's duration is shown as-is under a fixed label; a null session gives a null
     * subtitle.
     */
    private fun buildDurationItem(session: EventSession?): HeaderWithIconItem =
        HeaderWithIconItem(resourceWrapper.getString(com.castellana200.castellana200.R.string.event_duration), session?.duration, R.drawable.ic_clock, typeId = "duration")

    /**
     * Without a discount the title is the bold price. Otherwise, for example, price "20", original
     * "25" and discount "-20%" render as bold "20", a grey struck "25", then green "-20%",
     * separated by two spaces.
     */
    private fun buildPriceItem(
        session: EventSession?,
        details: EventDetails,
        bookingStatus: String?,
        statusMessage: String?
    ): HeaderWithIconItem {
        val title = if (details.discount.isNullOrBlank()) {
            HtmlUtils.build {
                priceFallback(details)
            }

        } else {
            HtmlUtils.build {
                HtmlUtils.concat(
                    HtmlUtils.concat(
                        HtmlUtils.bold(details.price + "  "), HtmlUtils.tinted(
                            ContextCompat.getColor(
                                contextWrapper.getContext(),
                                R.color.disabled_grey
                            ), HtmlUtils.strikeThrough(details.originalPrice.orEmpty())
                        )
                    ),
                    HtmlUtils.coloredText(
                        ContextCompat.getColor(contextWrapper.getContext(), R.color.success_green),
                        "  ${details.discount}"
                    )
                )
            }
        }

        // The sold-out pill shows only when the session is sold out and bookedFlag is "0".
        return HeaderWithIconItem(
            title = title,
            iconRes = R.drawable.ic_credit_card,
            subtitle = "",
            hasSoldOut = (session?.isSoldOut == true && session.bookedFlag == "0"),
            hasCancelled = session?.cancelled == true,
            typeId = "cost",
            paymentStatus = bookingStatus,
            paymentStatusText = statusMessage,
            allowsBooking = session?.registrationOpen,
        )
    }

    /**
     * The callback reads session.meetingLink again when the row is tapped.
     */
    private fun addMeetingLinkItem(session: EventSession, status: EventSessionStatus) {
        session.meetingLink.let { link ->
            if (!link.isNullOrBlank() && status == EventSessionStatus.BOOKED) {
                val text = HtmlUtils.withColor(
                    HtmlUtils.toSpannable(resourceWrapper.getString(com.castellana200.castellana200.R.string.event_join_via_link)),
                    themeModel.accentColor ?: resourceWrapper.getColor(R.color.text_color)
                )
                items.add(
                    HeaderWithIconItem(
                        text,
                        iconRes = R.drawable.ic_camera_studio,
                        typeId = "meetingLink"
                    ) {
                        view?.presentMeetingLinkTapped(session.meetingLink)
                    }
                )
            }
        }
    }

    /**
     * Recomputes the status for the footer; showMessage is true only when bookingInfoFlag is
     * exactly "1".
     */
    private fun updateFooter(
        session: EventSession?,
        details: EventDetails,
        isPaidNow: Boolean?,
        registrationOpen: Boolean?
    ) {

        val status = getSessionStatus(session)
        view?.updateFooterButton(
            details.price ?: "",
            details.bookingInfoFlag == "1",
            status,
            session
        )
    }

    /**
     * Rules are checked in order and the first match wins. For example, bookedFlag "1", bookingId
     * "B1", cancelled false and isSoldOut true give BOOKED, not SOLD_OUT. A null session fails
     * every check and yields NORMAL.
     */
    fun getSessionStatus(session: EventSession?): EventSessionStatus {

        // 1. Pending / refund states
        if (session?.bookingStatus.equals("pending_approval", true) ||
            session?.bookingStatus.equals("pending_refund", true)
        ) {
            return EventSessionStatus.CANCELLING
        }

        // 2. Cancelled / rejected
        if (session?.cancelled == true &&
            (session.bookingStatus.equals("refunded", true) ||
                    session.bookingStatus.equals("rejected", true))
        ) {
            return EventSessionStatus.CANCELLED
        }

        // 3. Booked
        if (session?.bookedFlag == "1" && session.bookingId.hasText() && session.cancelled == false) {
            // A null cancelled value fails this check, because it must be explicitly false.
            return EventSessionStatus.BOOKED
        }

        // 4. Sold out
        if (session?.isSoldOut == true) {
            return EventSessionStatus.SOLD_OUT
        }

        // 5. Closed (Bookings no longer being accepted)
        if (session?.isSoldOut == false && session.registrationOpen == false) {
            // Reached only when isSoldOut is not true; a null isSoldOut skips CLOSED and falls
            // through to NORMAL.
            return EventSessionStatus.CLOSED
        }

        // 6. Normal
        return EventSessionStatus.NORMAL
    }

    /**
     * Adds the session to the calendar only when both start and end parse, shifting each instant
     * with AppUtils.convertToTimeZone using the session's zone; the event title, location and
     * description come from the last render.
     */
    private fun addSessionToCalendar(session: EventSession?) {
        if (session == null) return

        val startTimeMs =
            session.startDateTime?.let { parseDate(it) }
        val endTimeMs =
            session.endDateTime?.let { parseDate(it) }

        if (startTimeMs != null && endTimeMs != null) {
            val startMillis =
                AppUtils.convertToTimeZone(startTimeMs.getTime(), session.timeZone)
            val endMillis =
                AppUtils.convertToTimeZone(endTimeMs.getTime(), session.timeZone)

            view?.addBookingToCalendar(
                eventId,
                locationText,
                descriptionText,
                startMillis,
                endMillis
            )
        }
    }

    /**
     * Stores the requested session id so that the next render selects it, then reloads the
     * details; suppressFooterUpdate is forwarded to the interactor.
     */
    fun bookEvent(
        eventId: String,
        sessionDate: String?,
        selectedSessionTime: String?,
        isPaidNow: Boolean?,
        suppressFooterUpdate: Boolean
    ) {
        view?.showLoading()
        this.selectedSessionTime = selectedSessionTime
        interactor.getEventDetails(eventId, sessionDate, isPaidNow, suppressFooterUpdate)
    }

    /**
     * The payload must hold an ArrayList under capture_fields and a non-null String under
     * session_time, otherwise the casts throw; eventid and sessionid may be null.
     */
    fun submitAdHocOrderRequest(payLoadData: Map<String, Any?>) {
        this.payLoadData = payLoadData
        view?.showLoading()
        val adHocOrderCostRequest = AdHocOrderCostRequest()
        adHocOrderCostRequest.orderType = AdHocOrderCostRequest.EVENT_REQUEST
        adHocOrderCostRequest.captureFields =
            payLoadData["capture_fields"] as ArrayList<CaptureFieldsModel>
        adHocOrderCostRequest.eventId = payLoadData["eventid"] as String?
        adHocOrderCostRequest.sessionId = payLoadData["sessionid"] as String?
        adHocOrderCostRequest.sessionTime = payLoadData["session_time"] as String

        interactor.getAdHocOrderCost(adHocOrderCostRequest)
    }

    /* ------------------------------ View Contract ------------------------------ */
    interface EventDetailsView : BasePresenter.BaseView {
        /**
         * Receives the complete row list for one render, along with the details, location text and
         * time range used to build it.
         */
        fun presentEventList(
            items: List<ListItem<*>>,
            eventDetails: EventDetails,
            eventLocation: String,
            timeRange: String
        )

        fun presentMeetingLinkTapped(meetingLink: String?)
        fun addBookingToCalendar(
            title: String?,
            description: String?,
            eventLocation: String?,
            startTime: Long,
            endTime: Long
        )

        fun showErrorMsg()

        /**
         * Called after every presentEventList with the price text, the booking info flag and the
         * status of the rendered session.
         */
        fun updateFooterButton(
            action: String,
            showMessage: Boolean,
            sessionStatus: EventSessionStatus,
            session: EventSession?
        )

        /**
         * Decides what the footer button does, using the full event list and the current
         * selection.
         */
        fun handleFooterButtonClicking(
            selectedIndex: Int,
            eventModels: ArrayList<ModelEventList>?,
            sessionDate: String?,
            eventId: String?
        )

        fun displayEventCancelDetailScreen(eventId: String?, sessionDate: String?)

        /**
         * Receives the cost result together with the payload that produced it.
         */
        fun presentCheckoutScreen(
            adHocOrderCostItem: AdHocOrderCostItem,
            payLoadData: Map<String, Any?>
        )
    }
}
