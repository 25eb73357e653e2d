/*
 * Drives an event check-in in two steps through a shared repository. First, scanEvent validates a
 * date and a ten-character code, asks for the matching event, stores it and publishes its name.
 * Then sendUserKey submits a user key against that stored event. Both steps report through one
 * LiveData of Resource states, so observers see Loading and then either Success with an
 * AfterScanModel or an Error. A successful scanEvent must run before sendUserKey.
 */
package com.dalteza.fusionapplication.feature.scanservice.event

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.events.EventAttemptResponse
import com.dalteza.fusionapplication.data.model.response.events.SendUserKeyResponse
import com.dalteza.fusionapplication.data.repository.EventRepository
import app.network.ErrorResponse
import app.network.Resource

class EventScanViewModel(
    private val repository: EventRepository,
    val resources: ResourceWrapper,
    private val buildingData: BuildingDataModel
) : ViewModel() {

    /**
     * Shared by both steps; a successful scanEvent leaves this at Loading and signals success only
     * through eventName.
     */
    private var scanResult = MutableLiveData<Resource<AfterScanModel>>()
    private var eventName = MutableLiveData<String>()
    val scanResultData: LiveData<Resource<AfterScanModel>>
        get() = scanResult
    val eventNameData: LiveData<String>
        get() = eventName
    /**
     * Assigned only when attemptEvent returns a non-null response; sendUserKey reads it, so
     * calling that first throws UninitializedPropertyAccessException.
     */
    lateinit var event: EventAttemptResponse

    fun scanEvent(date: String, code: String) {
        // Checks run in order and only the first failing one is reported, e.g. a blank date with a
        // blank code yields only the date message.
        when {
            date.isBlank() -> {
                scanResult.value =
                    Resource.Error(Throwable(resources.getString(R.string.toast_event_date)))
            }

            code.isBlank() -> {
                scanResult.value =
                    Resource.Error(Throwable(resources.getString(R.string.toast_event_code)))
            }

            // Length counts characters, so a 9- or 11-character code is rejected here before any
            // network call.
            code.length != 10 -> {
                scanResult.value =
                    Resource.Error(Throwable(resources.getString(R.string.toast_event_code_limit)))
            }

            else -> {
                scanResult.value = Resource.Loading()
                repository.attemptEvent(date, code, buildingData.buildingID, object :
                    ApiCallback2<EventAttemptResponse> {
                    override fun onSuccess(response: EventAttemptResponse?) {
                        // A null body is reported as no matching event rather than as a transport
                        // error.
                        response?.let {
                            event = it
                            eventName.value = it.eventName
                        } ?: run {
                            scanResult.value =
                                Resource.Error(Throwable(resources.getString(R.string.toast_no_event)))
                        }
                    }

                    override fun onError(errorResponse: ErrorResponse) {
                        scanResult.value = Resource.Error(Throwable(errorResponse.message))
                    }
                })
            }
        }
    }

    fun sendUserKey(userKey: String) {
        scanResult.value = Resource.Loading()
        repository.submitUserKey(
            userKey, buildingData.buildingID, event.eventtimeid, event.eventid, event.tenantid,
            event.date, object : ApiCallback2<SendUserKeyResponse> {
                override fun onSuccess(response: SendUserKeyResponse?) {
                    response?.let {
                        // Both fields are compared as strings; a success status with
                        // scanSuccessful other than "1" still becomes an error carrying the
                        // server's msg.
                        if (response.status == "success" && response.scanSuccessful == "1") {
                            val scanData = response.userKeyData
                            // Any userKeyData field, or the whole object, may be null, in which
                            // case the model receives nulls for those values.
                            val model = AfterScanModel(
                                scanData?.name,
                                scanData?.company,
                                scanData?.location,
                                event,
                                scanData?.zone
                            )
                            scanResult.value = Resource.Success(model)
                        } else {
                            // Errors in this step use SendUserKeyError with the event attached,
                            // unlike scanEvent's plain Throwable, so observers can tell the steps
                            // apart and still reach the event.
                            scanResult.value =
                                Resource.Error(SendUserKeyError(response.msg, event))
                        }
                    } ?: run {
                        scanResult.value =
                            Resource.Error(
                                SendUserKeyError(
                                    resources.getString(R.string.error),
                                    event
                                )
                            )
                    }
                }

                override fun onError(errorResponse: ErrorResponse) {
                    scanResult.value = Resource.Error(SendUserKeyError(errorResponse.message, event))
                }
            }
        )
    }
}
