/*
 * Packs the booked event and session into the confirmation fragment's arguments, turning the
 * session's start and end into long timestamps with AppUtils.convertToTimeZone and the session
 * time zone. On the second button it hands them to AppUtils.addCalendarEvent. A value of -1 marks
 * a time that could not be produced, and onDismissPress then adds nothing.
 */
package com.dalteza.fusionapplication.feature.events.bookings

import androidx.core.os.bundleOf
import com.dalteza.fusionapplication.common.ConfirmationFragment
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.data.model.response.events.EventDetails
import com.dalteza.fusionapplication.data.model.response.events.EventSession
import com.dalteza.fusionapplication.utility.AppUtils
import app.format.parseDate

/**
 * Confirmation after an event booking. The main button leads to "My bookings"; the second one
 * adds the booked session to the device calendar.
 */
class EventBookingSuccessFragment : ConfirmationFragment() {

    override fun onDismissPress() {
        val args = arguments ?: return
        val start = args.getLong(KEY_START, -1)
        val end = args.getLong(KEY_END, -1)
        // Either time being -1, or missing from the arguments, means no calendar entry. No entry
        // is ever added with only a start.
        if (start < 0 || end < 0) return
        AppUtils.addCalendarEvent(
            context, args.getString(KEY_TITLE), args.getString(KEY_DESCRIPTION),
            args.getString(KEY_LOCATION), start, end
        )
    }

    companion object {
        private const val KEY_TITLE = "calendar_title"
        private const val KEY_DESCRIPTION = "calendar_description"
        private const val KEY_LOCATION = "calendar_location"
        private const val KEY_START = "calendar_start"
        private const val KEY_END = "calendar_end"

        fun create(model: ConfirmationScreenModel, event: EventDetails?, session: EventSession?): EventBookingSuccessFragment {
            // A null session or start date ends the chain at -1L. The end time is derived the same
            // way, independently.
            val start = session?.startDateTime?.let { parseDate(it) }
                ?.let { AppUtils.convertToTimeZone(it.time, session.timeZone) } ?: -1L
            val end = session?.endDateTime?.let { parseDate(it) }
                ?.let { AppUtils.convertToTimeZone(it.time, session.timeZone) } ?: -1L
            return EventBookingSuccessFragment().apply {
                // The location prefers the session's own and falls back to the event address.
                arguments = bundleOf(
                    "model" to model,
                    KEY_TITLE to event?.title,
                    KEY_DESCRIPTION to event?.description,
                    KEY_LOCATION to (session?.location ?: event?.address),
                    KEY_START to start,
                    KEY_END to end
                )
            }
        }
    }
}
