package com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation.model

import com.dalteza.fusionapplication.data.model.response.customfields.CompletedCustomField
import com.dalteza.fusionapplication.feature.scanservice.ServiceState
import java.io.Serializable

/** A scanned service request as the staff confirmation screen shows it. */
data class ScanConfirmationModel(
    val state: ServiceState,
    val tenancy: String?,
    val loanName: String?,
    val serviceName: String?,
    val requestNumber: String?,
    val requestDate: String?,
    val customFields: List<CompletedCustomField>?,
    val checkedOutServices: List<CheckedOutService>
) : Serializable {
    /** Whether an entry was a plain service or a loan of an item. */
    enum class ServiceMode { SERVICE, LOAN }
}
