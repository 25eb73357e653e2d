/*
 * Helpers that build the location label, the pair of status colours and the session time text for
 * event screens. None of them keeps state, and every method derives its result only from its
 * arguments and the given Context.
 */
package events.mapping

import android.content.Context
import app.format.hasText
import com.castellana200.castellana200.R

object EventStatusHelper {

    fun formatLabel(
        label: String?,
        location: String?,
        useLabelPrefix: Boolean
    ): String {
        // Without the prefix flag the label is ignored and only the location is shown, with null
        // becoming an empty string.
        if (!useLabelPrefix) {
            return location.orEmpty()
        }

        val suffix = if (location.hasText()) {
            ", $location"
        } else {
            ""
        }

        // With a label "Hall" and location "Floor 2" this gives "Hall, Floor 2"; with no location
        // text it gives just "Hall".
        return "$label$suffix"
    }

    fun getStatusColors(
        context: Context,
        status: String?,
        displayReserve: Boolean,
        isBookable: Boolean?
    ): Pair<Int, Int> {
        // Branch order matters. An empty status is checked first, and displayReserve takes
        // priority over isBookable. Status names are matched ignoring case, and unknown statuses
        // fall through to the last branch.
        return when {
            status.isNullOrEmpty() && displayReserve -> {
                Pair(context.getColor(R.color.event_cancelled), context.getColor(R.color.white))
            }
            status.isNullOrEmpty() && isBookable == false -> {
                Pair(context.getColor(R.color.disabled_grey), context.getColor(R.color.white))
            }
            status.isNullOrEmpty() -> {
                // An empty status with nothing reservable and bookability true or unknown returns
                // -1 for both colours.
                Pair(-1, -1)
            }
            status.equals("refunded", ignoreCase = true)
                || status.equals("rejected", ignoreCase = true)
                || status.equals("payment failed", ignoreCase = true)
                || status.equals("failed", ignoreCase = true) -> {
                Pair(context.getColor(R.color.event_cancelled), context.getColor(R.color.white))
            }
            status.equals("pending_approval", ignoreCase = true)
                || status.equals("pending", ignoreCase = true)
                || status.equals("pending_refund", ignoreCase = true) -> {
                Pair(context.getColor(R.color.event_refund_status), context.getColor(R.color.text_color))
            }
            status.equals("paid", ignoreCase = true) -> {
                Pair(context.getColor(R.color.event_paid_status), context.getColor(R.color.text_color))
            }
            else -> {
                Pair(-1, -1)
            }
        }
    }

    /**
     * The zone is appended after a space only when it has text. For example, "10:00 - 11:00" with
     * "GMT" gives "10:00 - 11:00 GMT", and a blank zone leaves the time unchanged.
     */
    fun formatStartEndTime(startEndTime: String, timeZone: String?): String {
        return buildString {
            append(startEndTime)
            if (!timeZone.isNullOrBlank()) {
                append(" ")
                append(timeZone)
            }
        }
    }
}
