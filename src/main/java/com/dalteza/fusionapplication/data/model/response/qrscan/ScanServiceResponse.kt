/*
 * A scanned loan service request, with two mappers that cut it down to what the confirmation and
 * completion screens need. Each call builds a fresh model, and the lists are passed on as the same
 * instances.
 */
package com.dalteza.fusionapplication.data.model.response.qrscan

import com.dalteza.fusionapplication.data.model.response.customfields.CompletedCustomField
import com.dalteza.fusionapplication.feature.scanservice.ServiceState
import com.dalteza.fusionapplication.feature.scanservice.complete.ScanCompleteModel
import com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation.model.CheckedOutService
import com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation.model.ScanConfirmationModel
import java.io.Serializable

/** A loan service found by scanning its QR code. Dates are "yyyy-MM-dd HH:mm:ss". */
data class ScanServiceResponse(
    val id: Int,
    val requestNumber: String?,
    val state: ServiceState,
    val serviceName: String?,
    val loanName: String?,
    val tenancy: String?,
    val userName: String?,
    val requestDate: String?,
    val checkedOutDate: String?,
    val returnedDate: String?,
    val customFields: List<CompletedCustomField>? = null,
    val checkedOutServices: List<CheckedOutService> = emptyList(),
) : Serializable {

    /**
     * Takes the request details, custom answers and checked-out services; id, userName and the
     * checked-out and returned dates are left out.
     */
    fun mapToScanConfirmationViewModel() = ScanConfirmationModel(
        state = state,
        tenancy = tenancy,
        loanName = loanName,
        serviceName = serviceName,
        requestNumber = requestNumber,
        requestDate = requestDate,
        customFields = customFields,
        checkedOutServices = checkedOutServices,
    )

    /**
     * Takes the user, tenancy and the checked-out and returned dates; id, serviceName,
     * requestDate, customFields and checkedOutServices are left out.
     */
    fun mapToScanCompleteModel() = ScanCompleteModel(
        state = state,
        loanName = loanName,
        userName = userName,
        tenancy = tenancy,
        requestNumber = requestNumber,
        checkedOutDate = checkedOutDate,
        returnedDate = returnedDate,
    )
}
