/*
 * A list row that shows an event booking's status, its session date and a booking reference. bind
 * resolves the status text and color from the session status. It formats the start time with the
 * building data from the app component. It falls back to the cancelled booking id when the session
 * has none.
 */
package app.event

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.events.EventSession
import com.dalteza.fusionapplication.feature.events.details.EventSessionStatus
import com.dalteza.fusionapplication.utility.AppUtils
import app.ui.binding.BookingStatusBinding
import events.mapping.formatEventDate
import app.format.hasText

data class EventBookingInfoAdapterItem(
    private val currentSession: EventSession?,
    private val eventStatus: EventSessionStatus,
    private val cancelledBookingId: String?
): ListItem<BookingStatusBinding>() {

    /**
     * Without a current session the row uses a fixed id instead of a booking id.
     */
    override var itemId: String = currentSession?.bookingId ?: "bookingConfirmationStatus"
    override var layoutId: Int = R.layout.view_event_booking_info

    /**
     * Cancelled and cancelling share one label and color; any other status gives empty text and -1
     * as the color.
     */
    private fun buildStatusPair(context: Context): Pair<String, Int> {
        return with(context.resources) {
            when (eventStatus) {
                EventSessionStatus.CANCELLED,
                EventSessionStatus.CANCELLING -> Pair(
                    getString(R.string.cancelled),
                    context.getColor(R.color.event_cancelled)
                )
                EventSessionStatus.BOOKED -> Pair(
                    getString(R.string.common_booking_confirmed),
                    context.getColor(R.color.event_confirmed)
                )
                else -> Pair("", -1)
            }
        }
    }

    override fun createBinding(view: View) = BookingStatusBinding.bind(view)

    override fun bind(viewBinding: BookingStatusBinding, position: Int) {
        // If the root view has no Context, nothing is bound.
        viewBinding.root.context?.apply {
            with (viewBinding) {
                confirmationTitle.text = buildStatusPair(this@apply).first
                confirmationTitle.setTextColor(buildStatusPair(this@apply).second)
                val activity = AppUtils.getAppComponent(this@apply)
                val building = activity.buildingData
                val sessionDate = formatEventDate(currentSession?.startDateTime, building)
                // The date line is hidden when the formatted date has no text, but its text is
                // still set from the template.
                statusInfo.isVisible = sessionDate.hasText()
                statusInfo.text = resources.getString(R.string.event_booked_date_time, sessionDate)
                bookingReference.text = resources.getString(R.string.my_booking_id, currentSession?.bookingId ?: cancelledBookingId ?: "")
            }
        }
    }
}
