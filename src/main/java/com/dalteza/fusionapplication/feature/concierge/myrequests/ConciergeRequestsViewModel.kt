/*
 * Fetches the user's concierge requests from the repository in viewModelScope and publishes them
 * as adapter rows in requestsState, as Loading, Success or Error. Each row carries callbacks that
 * write to selectedRequest or qrCode, which the screen observes to open the details or the QR
 * dialog. The loaded flag links the two entry points: loadRequests does nothing after one
 * successful fetch, while refreshRequests always fetches.
 */
package com.dalteza.fusionapplication.feature.concierge.myrequests

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ErrorResponse
import app.network.Resource
import app.services.concierge.ConciergeRequestAdapterItem
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.concierge.ConciergeRequest
import com.dalteza.fusionapplication.data.repository.ConciergeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The user's concierge requests as list rows; a row's buttons publish the request to show in
 * detail or the QR code to show.
 */
@HiltViewModel
class ConciergeRequestsViewModel @Inject constructor(
    private val repository: ConciergeRepository,
    private val resources: ResourceProvider,
    private val dateFormats: DateFormats
) : ViewModel() {

    private val _requestsState = MutableLiveData<Resource<List<ConciergeRequestAdapterItem>>>()
    val requestsState: LiveData<Resource<List<ConciergeRequestAdapterItem>>> get() = _requestsState

    private val _qrCode = MutableLiveData<String>()
    val qrCode: LiveData<String> get() = _qrCode

    private val _selectedRequest = MutableLiveData<ConciergeRequest>()
    val selectedRequest: LiveData<ConciergeRequest> get() = _selectedRequest

    /**
     * Set only in the success branch, so after a failed or unfinished fetch, loadRequests tries
     * again.
     */
    private var loaded = false

    /** Loads once; a recreated screen keeps the list it had. */
    fun loadRequests() {
        if (!loaded) refreshRequests(false)
    }

    /** A pull to refresh keeps the list on screen instead of showing the loading state. */
    fun refreshRequests(pullToRefresh: Boolean) {
        if (!pullToRefresh) _requestsState.value = Resource.Loading()
        viewModelScope.launch {
            _requestsState.value = when (val result = repository.fetchRequests()) {
                is HostApi.Result.Success -> {
                    loaded = true
                    val requests = result.data.orEmpty()
                    // An empty or null list is published as an Error, not as an empty Success, so
                    // the screen takes its error path when there are no requests.
                    if (requests.isEmpty()) Resource.Error(Throwable("No requests"))
                    else Resource.Success(requests.map(::toItem))
                }
                is HostApi.Result.Error -> Resource.Error(Throwable((result.errorResponse as ErrorResponse).message))
            }
        }
    }

    /**
     * Rows get an empty image URL, and isLoan is true only for a non-blank QR code. The click
     * lambdas capture the request. Because LiveData keeps its last value, a newly attached
     * observer receives the last selected request or QR code again. A null QR code publishes
     * nothing.
     */
    private fun toItem(request: ConciergeRequest) = ConciergeRequestAdapterItem(
        itemId = request.id.toString(),
        imageUrl = "",
        name = request.service?.name.orEmpty(),
        status = request.currentStateLabel.orEmpty(),
        statusColour = request.currentStateColour(resources),
        requestDate = request.formatRequestedOn(resources, dateFormats),
        requestId = request.formatReferenceNumber(resources),
        isLoan = !request.qrcode.isNullOrBlank(),
        onViewDetails = { _selectedRequest.value = request },
        onViewQR = { request.qrcode?.let { _qrCode.value = it } }
    )
}
