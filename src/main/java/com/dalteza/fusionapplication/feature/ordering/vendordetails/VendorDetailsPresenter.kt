/*
 * Turns a vendor's opening-hours map into one display row per weekday and pushes the list to
 * whichever view setView last attached.
 */
package com.dalteza.fusionapplication.feature.ordering.vendordetails

import app.vendor.availability.AvailabilityItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.ordering.VendorDetail
import org.threeten.bp.DayOfWeek
import org.threeten.bp.format.TextStyle
import java.util.Locale

class VendorDetailsPresenter(
    private val resourceWrapper: ResourceWrapper,
    private val dateFormats: DateFormats?
) : BasePresenter() {
    private var listener: VendorDetailsView? = null

    fun setView(view: VendorDetailsView?) {
        this.listener = view
    }

    fun loadAvailabilities(vendorDetail: VendorDetail) {
        // Rows run Monday to Sunday in DayOfWeek order. Each day is looked up by its lowercase
        // English name, so MONDAY reads the key monday, while the row label uses the device
        // locale. A missing day shows as closed, an all-day entry as open 24 hours, and any other
        // entry as its own text formatted with dateFormats.
        val result = DayOfWeek.values().map {
            val time = vendorDetail.openingHours[it.toString().lowercase(Locale.ROOT)]
            AvailabilityItem(
                daysOfWeek = it.getDisplayName(TextStyle.FULL, Locale.getDefault()),
                openCloseTime = when {
                    (time == null) -> resourceWrapper.getString(R.string.common_closed)
                    time.isOpenAllDay() -> resourceWrapper.getString(
                        R.string.open_twenty_four_hours
                    )
                    else -> time.getDisplayText(dateFormats)
                }
            )
        }
        // With no view attached the list is discarded, not kept for later.
        listener?.presentVendorAvailabilities(result)
    }

    interface VendorDetailsView {
        fun presentVendorAvailabilities(vendorAvailabilities: List<AvailabilityItem>)
    }
}
