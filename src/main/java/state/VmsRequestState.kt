/*
 * Models the visitor request screen as one of two states: Loaded carries the form's visit types,
 * selectable days and time windows, and Submitted carries the confirmation to show once the
 * invitation is sent.
 */
package state

import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption
import java.util.Calendar

/** What the visitor request screen shows: the form, or the sent invitation. */
sealed class VmsRequestState {

    /**
     * Departure days, every time window and the floor texts default to null, so a form can be
     * built from the hours, visit types and arrival days alone.
     */
    data class Loaded(
        val availableHours: String?,
        val visitTypeOptions: List<QuantityPriceOption>,
        val arrivalSelectableDays: Array<Calendar>,
        val departureSelectableDays: Array<Calendar>? = null,
        val arrivalTimeFrom: String? = null,
        val arrivalTimeTo: String? = null,
        val departureTimeFrom: String? = null,
        val departureTimeTo: String? = null,
        val floorSelection: String? = null,
        val floorsInfo: String? = null
    ) : VmsRequestState()

    data class Submitted(val reference: ConfirmationScreenModel) : VmsRequestState()
}
