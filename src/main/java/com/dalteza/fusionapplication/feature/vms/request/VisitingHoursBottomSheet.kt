/*
 * Bottom sheet that shows opening hours for every day of the week from AccessibleHour entries
 * passed in its arguments under "hours". It should be created through newInstance so those
 * arguments are set. When the view is created, it reads the list, maps each DayOfWeek to an
 * AvailabilityItem with a localized day name and an hours label, and gives the items to the list
 * adapter.
 */
package com.dalteza.fusionapplication.feature.vms.request

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.CustomBottomSheet
import com.dalteza.fusionapplication.data.Timer
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.vms.AccessibleHour
import app.ui.binding.BottomSheetVmsVisitingHoursBinding
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

import app.format.setAdapterItems
import app.vendor.availability.AvailabilityItem

import java.util.Locale

import org.threeten.bp.DayOfWeek
import org.threeten.bp.format.TextStyle

class VisitingHoursBottomSheet: CustomBottomSheet() {
    private val binding by viewBinding(BottomSheetVmsVisitingHoursBinding::bind)
    private val dateFormats: DateFormats by lazy { config.appConfig().dateFormats }
    lateinit var hours: ArrayList<AccessibleHour>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate layout
        return inflater.inflate(R.layout.bottom_sheet_vms_visiting_hours, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key both produce an empty list.
        hours =
            arguments?.getParcelableArrayList("hours") ?: ArrayList()
        // dismiss() does not return from this method, so the rows below are still built, all
        // showing closed, before the sheet goes away.
        if (hours.isEmpty()) {
            dismiss()
        }

        val items = DayOfWeek.values().map {
            // Matches the entry's dayName against the enum name without regard to case, so
            // "monday" matches MONDAY; with duplicate entries, the first one wins.
            val hour = hours.find { time ->
                time.dayName.equals(it.toString(), ignoreCase = true)
            }

            // isClosed is checked before isTwentyFourHours, so a day flagged as both shows as
            // closed. Otherwise, start and end are formatted in the display mode taken from the
            // configured date formats and joined with " - ".
            val name =
                if (hour == null || hour.isClosed) getStringFromResourceWrapper(R.string.common_closed)
                else if (hour.isTwentyFourHours) getStringFromResourceWrapper(R.string.open_twenty_four_hours)
                else "${
                    Timer(hour.startTime)
                        .format(DateTimeUtil.getTimerDisplayMode(dateFormats))
                } - ${
                    Timer(hour.endTime)
                        .format(DateTimeUtil.getTimerDisplayMode(dateFormats))
                }"

            // Rows follow enum order, Monday to Sunday, and use full day names in the device's
            // default locale.
            AvailabilityItem(
                it.getDisplayName(TextStyle.FULL, Locale.getDefault()),
                name
            )
        }

        binding.openingHoursList.setAdapterItems(items)
    }

    companion object {
        fun newInstance(hours: List<AccessibleHour>) = VisitingHoursBottomSheet().apply {
            // This key must match the one read in onViewCreated.
            arguments = bundleOf("hours" to hours)
        }
    }
}
