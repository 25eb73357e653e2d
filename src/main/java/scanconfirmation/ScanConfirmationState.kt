package scanconfirmation

import com.dalteza.fusionapplication.data.model.response.customfields.CompletedCustomField

/** What the staff confirmation screen shows for a scanned request. */
data class ScanConfirmationState(
    val tenancy: String?,
    val loanName: String?,
    val serviceName: String?,
    val statusTitle: String,
    val currentService: ScanHistoryItem,
    val customFieldsData: List<CompletedCustomField>?,
    val serviceHistory: List<ScanHistoryItem>,
    val actionButtonText: String
)
