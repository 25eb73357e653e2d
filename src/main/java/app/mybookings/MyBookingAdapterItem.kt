/*
 * Renders one booking as a confirmation card. bind fills the header image, a confirmed or
 * cancelled title, the booked time, the reference, and the date, duration, location and cost rows.
 * It also wires the cancel and view details buttons to the callbacks given at construction. The
 * title text and colour come from resolveStatus. The cost badge colours come from
 * EventStatusHelper.getStatusColors for bookingStatus.
 */
package app.mybookings

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.format.formatLongDayDate
import app.format.hasText
import app.ui.binding.BookingConfirmationBinding
import com.castellana200.castellana200.R
import events.mapping.EventStatusHelper

class MyBookingAdapterItem(
    private val bookingId: String?,
    private val venueName: String?,
    eventName: String?,
    private val bookingRef: String?,
    val eventId: String?,
    private val address: String?,
    private val isOnlineEvent: Boolean,
    private val headerImageUrl: String?,
    val costText: String?,
    private val showDetailsButton: Boolean?,
    val eventDate: String?,
    private val bookedDateTime: String?,
    private val locationDetail: String?,
    private val startTime: String?,
    private val cancelled: Boolean?,
    private val durationText: String?,
    private val bookingStatus: String?,
    private val costNote: String?,
    private val timeZone: String?,
    private val onCancelClick: (eventId: String?, eventName: String?, bookingRef: String?, eventDate: String?) -> Unit,
    private val onViewDetailsClick: (eventName: String?, bookingId: String?, bookingRef: String?, cancelled: Boolean?, bookingStatus: String?, costNote: String?) -> Unit,
) : ListItem<BookingConfirmationBinding>() {

    /**
     * With a null bookingId every such item gets the same fixed itemId.
     */
    private var stableId: String = bookingId ?: "mybookings"

    override val layoutId = R.layout.item_event_mybooking
    val eventName = eventName

    override val itemId get() = stableId
    fun layoutRes() = layoutId

    override fun createBinding(view: View) = BookingConfirmationBinding.bind(view)

    override fun bind(viewBinding: BookingConfirmationBinding, position: Int) {
        with(viewBinding) {
            val cardDefaultLocation = EventStatusHelper.formatLabel(venueName, address, isOnlineEvent)
            imageHeaderView.setContentWithImageUrl(eventName, cardDefaultLocation, headerImageUrl)
            with(root.context) {
                // Only cancelled == true gives the cancelled label and colour; null and false both
                // give booking confirmed.
                confirmationTitle.setText(resolveStatus(this, cancelled).first)
                confirmationTitle.setTextColor(resolveStatus(this, cancelled).second)
                // The text is formatted even when bookedDateTime is null; the row is then hidden
                // unless hasText reports text.
                statusInfo.text = getString(R.string.event_booked_date_time, bookedDateTime)
                statusInfo.isVisible = bookedDateTime.hasText()

                // A null bookingId formats as an empty reference instead of the word null.
                bookingReference.text = getString(R.string.my_booking_id, bookingId ?: "")
                // The second line comes from formatStartEndTime over locationDetail, or an empty
                // string when it is null, and timeZone.
                eventDatetime.bind(startTime, EventStatusHelper.formatStartEndTime(locationDetail ?: "", timeZone), R.drawable.ic_calendar)
                eventDuration.bind(getString(R.string.event_duration), durationText, R.drawable.ic_clock)
                // For online events the row title is the venue name, otherwise the generic
                // location label; address is the second line either way.
                eventLocation.bind(if (isOnlineEvent) venueName else getString(R.string.event_location), address, R.drawable.ic_location)
                // Only the colours of the pair are used here; they style the costNote status text
                // on the cost row.
                val (labelBackgroundColor, labelTextColor) = EventStatusHelper.getStatusColors(this, bookingStatus, false, null)
                eventCost.bind(costText, null, R.drawable.ic_credit_card, statusText = costNote, statusTextColor = labelTextColor, statusBackgroundTint = labelBackgroundColor)

                // Visible when showDetailsButton is true or null; only an explicit false hides it.
                eventCancelButton.isVisible = showDetailsButton != false
                eventCancelButton.setOnClickListener {
                    // eventDate is formatted by formatLongDayDate when the button is clicked, not
                    // during bind.
                    onCancelClick.invoke(eventId, eventName, bookingRef, formatLongDayDate(eventDate))
                }

                eventViewDetails.setOnClickListener {
                    onViewDetailsClick.invoke(eventName, bookingId, bookingRef, cancelled, bookingStatus, costNote)
                }
            }
        }
    }

    /**
     * Returns the label and a colour int resolved with context.getColor; the cancelled parameter
     * shadows the field of the same name.
     */
    private fun resolveStatus(context: Context, cancelled: Boolean?): Pair<String, Int> {
        val resources = context.resources
        return if (cancelled == true) {
            resources.getString(R.string.cancelled) to context.getColor(R.color.event_cancelled)
        } else {
            resources.getString(R.string.common_booking_confirmed) to context.getColor(R.color.event_confirmed)
        }
    }
}
