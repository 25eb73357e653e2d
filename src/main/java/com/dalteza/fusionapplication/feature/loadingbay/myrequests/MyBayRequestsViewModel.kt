/*
 * Loads the user's loading bay requests and cancels them, exposing each outcome as LiveData for a
 * fragment. fetchMyRequests asks the repository for the list and maps each request through
 * buildListItem. Each item's click callbacks post that request into one of two one-shot LiveData
 * holders. After handling a holder, the fragment calls onShown to clear it. cancelRequest reports
 * through its own nullable state.
 */
package com.dalteza.fusionapplication.feature.loadingbay.myrequests

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.loadingbay.BayRequest
import com.dalteza.fusionapplication.data.repository.LoadingBayRepository
import com.dalteza.fusionapplication.utility.DateTimeUtil
import java.util.Locale
import kotlinx.coroutines.launch
import app.network.ErrorResponse
import app.network.Resource
import app.services.loadingbay.BayRequestAdapterItem

@dagger.hilt.android.lifecycle.HiltViewModel class MyBayRequestsViewModel @javax.inject.Inject constructor(
    val repository: LoadingBayRepository,
    private val resourceWrapper: ResourceProvider,
    private val dateFormats: DateFormats
) : ViewModel() {

    /**
     * Set to Loading before each fetch, then to Success with mapped items or Error; both an empty
     * list and a failed call end as Error.
     */
    private val _requestsState = MutableLiveData<Resource<List<BayRequestAdapterItem>>>()
    /**
     * Written only by an item's onCancel callback and cleared by onShown, so it carries one event
     * rather than lasting state.
     */
    private val _selectedRequest = MutableLiveData<BayRequest?>()
    /**
     * Written only by an item's onViewDetails callback and likewise cleared by onShown.
     */
    private val _requestToCancel = MutableLiveData<BayRequest?>()
    /**
     * Nullable so onShown can clear a finished result; null means no cancellation to report.
     */
    private val _cancelState = MutableLiveData<Resource<BayRequest>?>()

    fun getSelectedRequest(): LiveData<BayRequest?> = _selectedRequest
    fun getCancelState(): LiveData<Resource<BayRequest>?> = _cancelState
    fun getRequestToCancel(): LiveData<BayRequest?> = _requestToCancel

    /** Forgets what has been shown, so a recreated fragment does not show it again. */
    fun onShown() {
        _selectedRequest.value = null
        _requestToCancel.value = null
        // A pending Loading is kept so the fragment still shows progress; the launched coroutine
        // later replaces it with Success or Error.
        if (_cancelState.value !is Resource.Loading) _cancelState.value = null
    }
    /**
     * Returns the same LiveData that fetchMyRequests writes.
     */
    fun getAvailableTimeSlots(): LiveData<Resource<List<BayRequestAdapterItem>>> = _requestsState

    fun cancelRequest(request: BayRequest) {
        // Set synchronously before launching, so observers see Loading before any network work
        // starts.
        _cancelState.value = Resource.Loading()
        viewModelScope.launch {
            // Success carries the request that was passed in, not server data; Error wraps the
            // message of the response cast to ErrorResponse.
            _cancelState.value = when (val result = repository.cancelRequest(id = request.id)) {
                is HostApi.Result.Success -> Resource.Success(request)
                is HostApi.Result.Error -> Resource.Error(Throwable((result.errorResponse as ErrorResponse).message))
            }
        }
    }

    fun fetchMyRequests() {
        _requestsState.value = Resource.Loading()
        viewModelScope.launch {
            _requestsState.value = when (val result = repository.fetchRequests()) {
                is HostApi.Result.Success -> {
                    val requests = result.data.requests
                    // A null list and an empty list both become Error("No Data") instead of an
                    // empty Success.
                    if (requests.isNullOrEmpty()) {
                        Resource.Error(Throwable("No Data"))
                    } else {
                        Resource.Success(requests.map { request ->
                            buildListItem(request)
                        })
                    }
                }

                is HostApi.Result.Error -> Resource.Error(Throwable((result.errorResponse as ErrorResponse).message))
            }
        }
    }

    /**
     * Each request becomes one list item. The date is parsed as yyyy-MM-dd in US locale and
     * reformatted with the long date pattern in the device locale. The time is parsed as HH:mm:ss,
     * so 14:30:00 is reformatted with the time pattern and placed in the arrival-from string. Both
     * callbacks capture this request.
     */
    private fun buildListItem(request: BayRequest): BayRequestAdapterItem {
        return BayRequestAdapterItem(
            itemId = request.id.toString(),
            imageUrl = request.loadingBay.image,
            name = request.loadingBay.name,
            address = request.loadingBay.address,
            requestStatus = request.status,
            bookingId = resourceWrapper.getString(R.string.loading_bay_booking_id, request.id),
            bookingDate = DateTimeUtil.convertDateFormat(
                request.date,
                "yyyy-MM-dd",
                Locale.US,
                DateTimeUtil.getLongDatePattern(dateFormats),
                Locale.getDefault()
            ),
            bookingTime = resourceWrapper.getString(
                R.string.loading_bay_arrival_from,
                DateTimeUtil.convertDateFormat(
                    request.time,
                    "HH:mm:ss",
                    Locale.US,
                    DateTimeUtil.getTimePattern(dateFormats),
                    Locale.getDefault()
                )
            ),
            isCancellationAllowed = request.cancellationAllowed,
            cancellationWithin = request.cancellationWindow,
            // The fragment shows the details of requestToCancel and asks to cancel selectedRequest, as the
            // first commit passed these two in this order.
            onViewDetails = {
                _requestToCancel.value = request
            },
            onCancel = {
                _selectedRequest.value = request
            }
        )
    }
}
