/*
 * Builds the confirmation screen's display state and performs the checkout or return call,
 * publishing results through two LiveData streams. showConfirmation turns a ScanConfirmationModel
 * into a ScanConfirmationState synchronously. submitScan issues an update request and, once that
 * succeeds, fetches the service again to produce a ScanCompleteModel. resultLiveData carries
 * loading, success and error states for the current screen, while completeLiveData carries only
 * the completion model that tells the screen to move on. Strings and date patterns come from the
 * injected resource provider and date formats.
 */
package com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.model.request.qrscan.GetScanServiceRequest
import com.dalteza.fusionapplication.data.model.request.qrscan.PutServiceRequest
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.qrscan.PutServiceResponse
import com.dalteza.fusionapplication.data.model.response.qrscan.ScanServiceResponse
import com.dalteza.fusionapplication.data.repository.ConciergeRepository
import com.dalteza.fusionapplication.feature.scanservice.ServiceState
import com.dalteza.fusionapplication.feature.scanservice.complete.ScanCompleteModel
import com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation.model.ScanConfirmationModel
import com.dalteza.fusionapplication.utility.DateTimeUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import app.network.ErrorResponse
import app.network.Resource
import scanconfirmation.ScanConfirmationState
import scanconfirmation.ScanHistoryItem
import java.util.Locale
import javax.inject.Inject

@HiltViewModel
class ScanConfirmationViewModel @Inject constructor(
    private val repository: ConciergeRepository,
    private val dateFormats: DateFormats,
    private val resourceProvider: ResourceProvider
) : ViewModel() {

    /**
     * The backing fields stay private so only this class posts values; screens see them through
     * the read-only getters below.
     */
    private var _resultLiveData = MutableLiveData<Resource<ScanConfirmationState>>()
    private var _completeLiveData = MutableLiveData<ScanCompleteModel>()

    val completeLiveData: LiveData<ScanCompleteModel>
        get() = _completeLiveData

    val resultLiveData: LiveData<Resource<ScanConfirmationState>>
        get() = _resultLiveData

    fun submitScan(scanServiceResponse: ScanServiceResponse, hash: String, password: String) {
        // Loading is posted before the request, so the screen shows progress while both calls run.
        _resultLiveData.value = Resource.Loading()

        val putService = PutServiceRequest(
            scanServiceResponse.id,
            hash,
            password
        )
        repository.updateService(putService, object : ApiCallback2<PutServiceResponse> {
            override fun onError(errorResponse: ErrorResponse) {
                // The server message is wrapped in a Throwable because the screen reads the error
                // text from its message.
                _resultLiveData.value = Resource.Error(Throwable(errorResponse.message))
            }

            override fun onSuccess(result: PutServiceResponse?) {
                // A null body posts nothing, so the result stream keeps its Loading value.
                result?.let {
                    // Reloads the service to show its new state
                    repository.getScanService(
                        GetScanServiceRequest(
                            result.serviceRequestId,
                            putService.hash,
                            putService.password
                        ),
                        object : ApiCallback2<ScanServiceResponse> {
                            // A failed reload is reported the same way as a failed update.
                            override fun onError(errorResponse: ErrorResponse) {
                                _resultLiveData.value = Resource.Error(Throwable(errorResponse.message))
                            }

                            // Success here fills only completeLiveData; resultLiveData is left at
                            // Loading, and the fragment reacts by opening the completion screen.
                            override fun onSuccess(result: ScanServiceResponse?) {
                                result?.let { scanResult ->
                                    _completeLiveData.value = scanResult.mapToScanCompleteModel()
                                }
                            }
                        }
                    )
                }
            }
        })
    }

    fun showConfirmation(scanConfirmationModel: ScanConfirmationModel) {
        // Loading and Success are set back to back, so an observer that has not yet started, as
        // during onViewCreated, receives only the final Success once it becomes active.
        _resultLiveData.value = Resource.Loading()
        // State NEW means the item is about to be checked out; any other state is treated as a
        // return, for both the title and the button text.
        val statusTitle = if (scanConfirmationModel.state == ServiceState.NEW) resourceProvider.getString(R.string.checkout_status_title) else resourceProvider.getString(R.string.return_status_title)
        val state = ScanConfirmationState(
            tenancy = scanConfirmationModel.tenancy,
            loanName = scanConfirmationModel.loanName,
            serviceName = scanConfirmationModel.serviceName,
            statusTitle = statusTitle,
            currentService = ScanHistoryItem(scanConfirmationModel.requestNumber,
                resourceProvider.getString(R.string.status_request),
                DateTimeUtil.convertBetweenDateFormat(scanConfirmationModel.requestDate,
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.US,
                    DateTimeUtil.getDateTimePattern(dateFormats),
                    Locale.getDefault())),
            customFieldsData = scanConfirmationModel.customFields,
            serviceHistory = scanConfirmationModel.checkedOutServices.map { it.toDisplayItem(dateFormats, resourceProvider) },
            actionButtonText = if (scanConfirmationModel.state == ServiceState.NEW) resourceProvider.getString(R.string.checkout_btn) else resourceProvider.getString(R.string.return_btn)
        )

        _resultLiveData.value = Resource.Success(state)
    }
}
