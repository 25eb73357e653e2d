/*
 * Builds the text and formatter values for the spaces booking screens from resources, durations
 * and a locale. createConfirmationModel fills a ConfirmationScreenModel whose icon, subtitle,
 * color and prompt all switch on the pending flag. The two formatting methods return null instead
 * of text when there is no Context or no positive duration to show. getWeekdayLabels picks short
 * or narrow weekday names for a calendar view. The methods share only the fixed weekday order and
 * can be called in any order.
 */
package app.booking

import android.content.Context
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.Timer
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter
import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter
import java.util.Locale
import org.threeten.bp.DayOfWeek
import org.threeten.bp.format.TextStyle

object SpacesBookingUtil {

    /**
     * Ordered Monday through Sunday; the short labels are built in this order and passed as an
     * array to ArrayWeekDayFormatter.
     */
    private val weekdays: Array<DayOfWeek> = arrayOf(
        DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY,
        DayOfWeek.FRIDAY, DayOfWeek.SATURDAY, DayOfWeek.SUNDAY
    )

    @JvmStatic
    fun createConfirmationModel(
        resources: ResourceProvider,
        isPending: Boolean,
        title: String,
        isFreeBooking: Boolean
    ): ConfirmationScreenModel {
        return ConfirmationScreenModel(
            if (isPending) R.drawable.ic_confirmation_pending else R.drawable.ic_event_booking_success,
            title,
            resources.getString(R.string.spaces_confirmation_title),
            if (isPending) {
                resources.getString(R.string.spaces_subtitle_pending)
            } else {
                resources.getString(R.string.common_booking_confirmed)
            },
            if (isPending) R.color.status_pending else R.color.status_complete,
            if (isPending && isFreeBooking) {
                resources.getString(R.string.spaces_prompt_pending_free)
            } else if (isPending) {
                resources.getString(R.string.spaces_prompt_pending)
            } else {
                resources.getString(R.string.spaces_prompt_confirmed)
            },
            resources.getString(R.string.spaces_confirmation_cta),
            resources.getString(R.string.spaces_confirmation_dismiss)
        )
    }

    @JvmStatic
    fun formatDurationRange(minDuration: Int, maxDuration: Int, context: Context?): String? {
        val ctx = context?.resources ?: return null
        val minTimer = Timer(minDuration).apply { setDisplayMode(Timer.DisplayMode.HOUR_MINUTE) }
        val maxTimer = Timer(maxDuration).apply { setDisplayMode(Timer.DisplayMode.HOUR_MINUTE) }

        // Each bound counts only when its totalDuration is positive. For example, min 0 and max 90
        // takes the max-only string, and both non-positive returns null.
        return if (minTimer.totalDuration() > 0 && maxTimer.totalDuration() > 0) {
            ctx.getString(R.string.spaces_duration, minTimer.toString(), maxTimer.toString())
        } else if (minTimer.totalDuration() <= 0 && maxTimer.totalDuration() > 0) {
            ctx.getString(R.string.spaces_duration_max, maxTimer.toString())
        } else if (minTimer.totalDuration() > 0 && maxTimer.totalDuration() <= 0) {
            ctx.getString(R.string.spaces_duration_min, minTimer.toString())
        } else {
            null
        }
    }

    @JvmStatic
    fun formatReservationNotice(reservationNoticeDuration: Int, context: Context?): String? {
        val ctx = context ?: return null
        // A notice of zero or less yields null, as does a null Context above.
        return if (reservationNoticeDuration > 0) {
            ctx.resources.getString(
                R.string.spaces_reservation_notice,
                DateTimeUtil.formatDurationShort(ctx, reservationNoticeDuration)
            )
        } else {
            null
        }
    }

    @JvmStatic
    fun getWeekdayLabels(locale: Locale): WeekDayFormatter {
        val weekLabelsShort = weekdays.map {
            it.getDisplayName(TextStyle.SHORT_STANDALONE, locale)
        }.toTypedArray()

        // Falls back to narrow labels when any short label is longer than five characters
        val weekDaysTexts = if (weekLabelsShort.any { it.length > 5 }) {
            // The narrow formatter computes each label on demand from the day passed in, so it
            // needs no prepared array.
            val defToGetWeekDayTitle = WeekDayFormatter { day: DayOfWeek ->
                day.getDisplayName(TextStyle.NARROW_STANDALONE, locale)
            }
            defToGetWeekDayTitle
        } else {
            ArrayWeekDayFormatter(weekLabelsShort)
        }
        return weekDaysTexts
    }
}
