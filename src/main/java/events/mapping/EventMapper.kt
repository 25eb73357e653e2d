/*
 * Maps event and booking response models into list-row view models and into
 * ModelEventList/ModelSession objects. toEventItem builds the cost text, status colour and session
 * summary from the sessions that are not sold out. It formats the booked date with
 * formatEventDate, which toBookingViewModel also uses. Dates are shown in the building's
 * configured event format, or in a fixed pattern when none is set.
 */
package events.mapping

import app.format.applyAmPmCase
import app.format.isSameTimeZone
import app.mybookings.MyBookingAdapterItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.events.EventDetails
import com.dalteza.fusionapplication.data.model.response.events.EventSession
import com.dalteza.fusionapplication.feature.events.ModelEventList
import com.dalteza.fusionapplication.feature.events.ModelSession
import events.viewmodel.EventViewModel
import booking.BookingItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Null or blank input is returned as it is. Text that fails to parse is also returned unchanged
 * rather than dropped, so callers always get something to display when the input had text.
 */
internal fun formatEventDate(dateText: String?, buildingData: BuildingDataModel): String? {
    if (dateText.isNullOrBlank()) {
        return dateText
    }

    // Parsing uses Locale.US so the fixed numeric pattern reads the same on every device. The
    // output step below uses the device locale for day and month names.
    val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.US)
    val parsedDate: Date? = try {
        inputFormat.parse(dateText)
    } catch (e: Exception) {
        null
    }

    // Used when the building data has no event date format or its format is null.
    val dateFormat = buildingData.dateFormats.eventDateFormat?.format ?: "EEE, MMM dd, yyyy hh:mm a"
    val outputFormat = SimpleDateFormat(dateFormat, Locale.getDefault()).apply {
        applyAmPmCase(buildingData.dateFormats)
    }

    return parsedDate?.let(outputFormat::format) ?: dateText
}

/**
 * Arguments are passed by position, so their order must match the MyBookingAdapterItem constructor
 * exactly. Reordering them would silently swap fields of the same type.
 */
internal fun BookingItem.toBookingViewModel(
    buildingData: BuildingDataModel,
    onCancelClick: (String?, String?, String?, String?) -> Unit,
    onViewDetailsClick: (String?, String?, String?, Boolean?, String?, String?) -> Unit
): MyBookingAdapterItem {
    return MyBookingAdapterItem(
        bookingId,
        venueName,
        eventName,
        bookingRef,
        eventId,
        address,
        isOnlineEvent,
        headerImageUrl,
        costText,
        showDetailsButton,
        eventDate,
        formatEventDate(bookedDateTime, buildingData),
        locationDetail,
        startTime,
        cancelled,
        durationText,
        bookingStatus,
        costNote,
        if (isSameTimeZone(eventTimeZone)) {
            // When isSameTimeZone accepts the event's time zone, null is passed and no booking
            // time zone is shown; otherwise bookingTimeZone is passed through.
            null
        } else {
            bookingTimeZone
        },
        onCancelClick,
        onViewDetailsClick
    )
}

internal fun EventDetails.toEventItem(
    resourceProvider: ResourceProvider,
    buildingData: BuildingDataModel,
    onReadMoreClicked: (String) -> Unit
): EventViewModel {
    // Null sessions count as an empty list. An event with no sessions, or with only sold-out ones,
    // is therefore shown as sold out with the cancelled colour.
    val openSessions = sessions.orEmpty().filterNot { it.isSoldOut }
    val costText = if (openSessions.isEmpty()) {
        resourceProvider.getString(R.string.sold_out)
    } else {
        cost
    }
    val costColor = when {
        openSessions.isEmpty() -> resourceProvider.getColor(R.color.status_cancelled)
        // This exact float comparison picks the complete colour for events with nothing due. Any
        // other amount with open sessions gets the pending colour.
        amountDue == 0f -> resourceProvider.getColor(R.color.status_complete)
        else -> resourceProvider.getColor(R.color.status_pending)
    }
    // Falls back to the first session even when it is sold out, so a fully sold-out event still
    // gets a summary. The value is null only when there are no sessions.
    val primarySession = openSessions.firstOrNull() ?: sessions?.firstOrNull()
    // Only more than one open session gives the generic multiple-times text. For example, three
    // sessions with two sold out leave one open, so that session's own summary is used.
    val sessionText = if (openSessions.size > 1) {
        resourceProvider.getString(R.string.event_multiple_times)
    } else {
        buildSessionSummary(primarySession)
    }
    // A blank formatted date becomes null instead of an empty string inside the booked-date text.
    val bookedDateTimeText = formatEventDate(dateTime, buildingData)
        ?.takeIf { it.isNotBlank() }
        ?.let { resourceProvider.getString(R.string.event_booked_date_time, it) }

    return EventViewModel(
        itemId = eventId.orEmpty(),
        title = title,
        description = description,
        image = image,
        costInfo = costText,
        costColour = costColor,
        location = EventStatusHelper.formatLabel(label, location, displayImageTag),
        lastTransactionDateTime = bookedDateTimeText,
        eventOrderingInfoText = sessionText,
        sessionList = sessions,
        onReadMoreClicked = onReadMoreClicked
    )
}

internal fun EventDetails.toModelEventList(): ModelEventList {
    return ModelEventList().apply {
        eventID = eventId
        title = this@toModelEventList.title
        description = this@toModelEventList.description
        image = this@toModelEventList.image
        label = this@toModelEventList.label
        eventType = this@toModelEventList.eventType
        cost = this@toModelEventList.cost
        location = this@toModelEventList.location
        displayReserve = this@toModelEventList.displayReserve
        listSession = sessions?.map { it.toModelSession() } as ArrayList<ModelSession>?
        listImages = arrayListOf()
        listFields = fields
        displayImageTag = this@toModelEventList.displayImageTag
        privacyPolicy = policies?.policy
        termsConditions = policies?.terms
    }
}

internal fun EventSession.toModelSession(): ModelSession {
    return ModelSession().apply {
        sessionID = sessionId
        duration = this@toModelSession.duration
        nextSession = this@toModelSession.nextSession
        sessionTime = this@toModelSession.sessionTime
        userBooked = this@toModelSession.userBooked
        sessionEndTime = this@toModelSession.sessionEndTime
    }
}

/**
 * Returns an empty string when there is no session. The session's location is appended after
 * nextSession only when the location has text and isSameTimeZone rejects the session's time zone.
 */
private fun buildSessionSummary(primarySession: EventSession?): String {
    if (primarySession == null) {
        return ""
    }
    val sessionText = primarySession.nextSession.orEmpty()
    return if (primarySession.location.isNullOrBlank()) {
        sessionText
    } else if (isSameTimeZone(primarySession.timeZone)) {
        sessionText
    } else {
        "$sessionText ${primarySession.location}"
    }
}
