/*
 * Binds one session tile of an event's session picker. The tile shows the date, then either the
 * session time or a status label, and its background GradientDrawable gets a fill tint, stroke
 * colour, stroke width and text colours chosen from isSelected, eventStatus and the session's
 * cancelled flag. When the list holds exactly two sessions, the tile is resized so both fit side
 * by side. Tapping the tile passes the position it was bound at to onSessionClicked.
 */
package app.event

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.util.DisplayMetrics
import android.view.View
import androidx.core.content.ContextCompat
import app.format.setTextOrGone
import app.format.toFormattedText
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.ui.binding.EventDateTimeBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.events.EventSession
import com.dalteza.fusionapplication.feature.events.details.EventSessionStatus
import com.dalteza.fusionapplication.utility.UiHelper

/**
 * View model as [ListItem] implementation for [EventSession].
 * This ViewModel is expected to create views with [R.layout.item_event_session].
 *
 * @property eventSession The data that is to be used to populate the item views.
 */
data class EventSessionItem(
    val eventSession: EventSession?,
    private val sessionDate: String?,
    private val isSelected: Boolean,
    private val numberOfSessions: Int,
    private val eventStatus: EventSessionStatus,
    private val onSessionClicked: (Int) -> Unit
) : ListItem<EventDateTimeBinding>() {
    // The session date serves as the item id
    private var sessionDateText: String = sessionDate ?: ""

    override val layoutId: Int = R.layout.item_event_session

    /**
     * Two sessions with equal dates, or two without a date, report the same id.
     */
    override val itemId: String get() = sessionDateText

    /**
     * Every colour, text and stroke is set again on each call, because the same view can be reused
     * for another session or selection state.
     */
    override fun bind(viewBinding: EventDateTimeBinding, position: Int) {
        val context = viewBinding.root.context
        val resources = viewBinding.root.resources
        val theme = UiHelper.getAppComponent(context).getWhiteLabelTheme()

        // Any other count leaves the width from the layout unchanged.
        if (numberOfSessions == 2) {
            // Two sessions share the screen width, minus the list spacing
            val displayMetrics = DisplayMetrics()
            // The binding's context must be an Activity, because the window's display metrics are
            // read from it.
            val activity = context as Activity

            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels

            val listSpace = activity.resources.getDimension(R.dimen.list_space).toInt()
            // Three spacings are removed: left edge, gap and right edge. For example, width 1080
            // and listSpace 16 give (1080 - 48) / 2 = 516 px per tile, and integer division drops
            // any odd pixel.
            viewBinding.eventDateTime.layoutParams.width = (width - (3 * listSpace)) / 2
        }

        // The position is captured at bind time, so a later rebind is needed for the callback to
        // see a changed position.
        viewBinding.eventDateTime.setOnClickListener { onSessionClicked(position) }

        viewBinding.eventDate.setTextOrGone(sessionDate)

        // BOOKED and CANCELLING share the booked label. SOLD_OUT and CLOSED replace the time with
        // their own label. Every other status, CANCELLED included, shows eventSession.sessionTime.
        when (eventStatus) {
            EventSessionStatus.BOOKED, EventSessionStatus.CANCELLING -> {
                val bookedText = resources.getString(R.string.session_booked)
                viewBinding.eventTime.text = bookedText.toFormattedText()
            }
            EventSessionStatus.SOLD_OUT -> {
                val soldOutText = resources.getString(R.string.sold_out)
                viewBinding.eventTime.text = soldOutText.toFormattedText()
            }
            EventSessionStatus.CLOSED -> {
                val closedText = resources.getString(R.string.event_closed)
                viewBinding.eventTime.text = closedText.toFormattedText()
            }
            else -> {
                viewBinding.eventTime.setTextOrGone(eventSession?.sessionTime)
            }
        }

        // The layout's background must be a GradientDrawable. It is changed in place, so the
        // stroke and tint set here stay until the next bind.
        val gradientDrawable = viewBinding.eventDateTime.background as GradientDrawable
        val borderRadius = UiHelper.dpToPx(5f, context)
        // Only unavailable states get the light grey fill. CANCELLED is greyed here even though
        // its text still shows the time.
        var tintColor = if (
            eventStatus == EventSessionStatus.SOLD_OUT ||
                eventStatus == EventSessionStatus.CLOSED ||
                eventStatus == EventSessionStatus.CANCELLED
        ) {
            ContextCompat.getColor(context, R.color.light_grey)
        } else {
            ContextCompat.getColor(context, R.color.transparent)
        }

        if (isSelected) {
            // If selected, use the theme color for the stroke
            val strokeWidthPx = UiHelper.dpToPx(2f, context)
            // A selected tile gets a 2dp stroke in the white-label theme colour. The fill tint
            // chosen above is kept.
            UiHelper.setStrokeAndColor(tintColor, gradientDrawable, theme.color, borderRadius, strokeWidthPx)

            viewBinding.eventDate.setTextColor(context.getColor(R.color.event_text_selected))

            // Unlike the unselected branch, the cancelled flag is not checked here, so a selected
            // cancelled session's time colour follows eventStatus alone.
            when (eventStatus) {
                EventSessionStatus.BOOKED, EventSessionStatus.CANCELLING ->
                    viewBinding.eventTime.setTextColor(context.getColor(R.color.success_green))
                EventSessionStatus.SOLD_OUT ->
                    viewBinding.eventTime.setTextColor(context.getColor(R.color.red_warning))
                EventSessionStatus.CLOSED ->
                    viewBinding.eventTime.setTextColor(context.getColor(R.color.dark_gray))
                else ->
                    viewBinding.eventTime.setTextColor(context.getColor(R.color.event_text_selected))
            }
        } else {
            // An unselected tile gets a thinner 1dp stroke in the neutral border colour.
            UiHelper.setStrokeAndColor(
                tintColor, gradientDrawable, ContextCompat.getColor(context, R.color.event_border_unhightlighted),
                borderRadius, UiHelper.dpToPx(1f, context)
            )

            // Only SOLD_OUT and CLOSED dim the date. A CANCELLED session keeps the normal
            // unselected date colour.
            val dateColorRes =
                if (eventStatus == EventSessionStatus.SOLD_OUT || eventStatus == EventSessionStatus.CLOSED) {
                    R.color.event_text_unavailable_unselected
                } else {
                    R.color.event_text_unselected
                }
            viewBinding.eventDate.setTextColor(context.getColor(dateColorRes))
            // Setting red first means that, for a cancelled session, the status-based colouring
            // below is skipped and red stays.
            if (eventSession?.cancelled == true) {
                viewBinding.eventTime.setTextColor(context.getColor(R.color.red_warning))
            } else {
                viewBinding.eventTime.setTextColor(context.getColor(R.color.event_text_unselected))
            }
            // Unless the session is cancelled, the time colour follows the status. CLOSED uses the
            // unavailable shade when unselected but dark grey when selected.
            if (eventSession?.cancelled != true) when (eventStatus) {
                EventSessionStatus.BOOKED, EventSessionStatus.CANCELLING ->
                    viewBinding.eventTime.setTextColor(context.getColor(R.color.success_green))
                EventSessionStatus.SOLD_OUT ->
                    viewBinding.eventTime.setTextColor(context.getColor(R.color.red_warning))
                EventSessionStatus.CLOSED ->
                    viewBinding.eventTime.setTextColor(context.getColor(R.color.event_text_unavailable_unselected))
                else ->
                    viewBinding.eventTime.setTextColor(context.getColor(R.color.event_text_unselected))
            }
        }
    }

    override fun createBinding(view: View): EventDateTimeBinding =
        EventDateTimeBinding.bind(view)

    override fun toString(): String =
        "EventSessionViewModel(eventSession=$eventSession, sessionDate=$sessionDate, isSelected=$isSelected, " +
            "numberOfSessions=$numberOfSessions, eventStatus=$eventStatus, onSessionClicked=$onSessionClicked)"
}
