/*
 * Holds one checked-out service record and turns it into a ScanHistoryItem for display. It maps
 * the service state to a localized status label and reformats the start time from a fixed parse
 * pattern into the user's chosen date format.
 */
package com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation.model

import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.feature.scanservice.ServiceState
import com.dalteza.fusionapplication.utility.DateTimeUtil
import scanconfirmation.ScanHistoryItem
import java.io.Serializable
import java.util.Locale

class CheckedOutService(
    private val id: Int,
    private val serviceName: String,
    private val scannerName: String,
    private val startTime: String,
    private val status: ServiceState,
    private val serviceMode: ScanConfirmationModel.ServiceMode
) : Serializable {
    fun toDisplayItem(
        dateFormats: DateFormats,
        resourceProvider: ResourceProvider
    ): ScanHistoryItem {
        // NEW shows the request label, while COMPLETE and IN_PROGRESS share the checked-out label;
        // adding a ServiceState value makes this expression non-exhaustive.
        val statusText = when (status) {
            ServiceState.NEW -> resourceProvider.getString(R.string.status_request)
            ServiceState.COMPLETE, ServiceState.IN_PROGRESS -> resourceProvider.getString(R.string.status_checked_out)
        }
        // Parses startTime as a 24-hour yyyy-MM-dd HH:mm:ss timestamp in US locale, then formats
        // it with the pattern picked from dateFormats in the device's default locale.
        val startTimeText = DateTimeUtil.convertDateFormat(
            startTime,
            "yyyy-MM-dd HH:mm:ss",
            Locale.US,
            DateTimeUtil.getDateTimePattern(dateFormats),
            Locale.getDefault()
        )
        return ScanHistoryItem(id.toString(), statusText, startTimeText)
    }
}
