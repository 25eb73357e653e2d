/*
 * Models the loading-bay request screen as either a Display of the bay or Submitted with the
 * confirmation to show. Display splits into Unavailable, which carries a warning state and label
 * instead of form data, and Available, which carries the building, floor, day and arrival-time
 * choices plus the vehicle and company details.
 */
package states

import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.customview.InfoLabelView
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption
import java.util.Calendar

/** What the loading-bay request screen shows: the bay (bookable or not), or the sent request. */
sealed class LoadingBayState {

    sealed class Display : LoadingBayState() {
        /**
         * Both Display kinds expose the height limit and opening hours, so a renderer can show
         * them without checking which kind it has.
         */
        abstract val heightLimit: String?
        abstract val openingHours: String?

        data class Unavailable(
            override val heightLimit: String?,
            override val openingHours: String?,
            val warningState: InfoLabelView.State,
            val warningLabel: String?
        ) : Display()

        data class Available(
            override val heightLimit: String?,
            override val openingHours: String?,
            val buildings: List<QuantityPriceOption>,
            val selectedBuilding: Int?,
            val floors: List<QuantityPriceOption>,
            val selectedFloor: Int?,
            val vehicleType: String?,
            val availableDays: List<Calendar>,
            val arrivalTimes: List<QuantityPriceOption>,
            val company: String?,
            val registrationNumber: String?,
            val shopNumber: String?
        ) : Display()
    }

    data class Submitted(val confirmation: ConfirmationScreenModel) : LoadingBayState()
}
