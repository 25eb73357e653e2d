/*
 * Loads the building's loading bays into a Resource LiveData and turns each response into a list
 * item. Each item's click sets `request` to that bay's response, so observers of `requestEvent`
 * get the chosen bay. The Loading state is set before the coroutine starts, and the coroutine
 * replaces it with Success or Error.
 */
package com.dalteza.fusionapplication.feature.loadingbay.bays

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ErrorResponse
import app.network.Resource
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.loadingbay.LoadingBayResponse
import com.dalteza.fusionapplication.data.repository.LoadingBayRepository
import com.dalteza.fusionapplication.feature.loadingbay.bays.model.LoadingBayAdapterItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The building's loading bays as list rows; tapping one publishes the bay to request a slot at. */
@HiltViewModel
class LoadingBaysViewModel @Inject constructor(
    private val repository: LoadingBayRepository,
    private val resources: ResourceProvider,
    private val dateFormats: DateFormats
) : ViewModel() {

    /**
     * Holds Loading, then either the items or an error.
     */
    private val loadingBays = MutableLiveData<Resource<List<LoadingBayAdapterItem>>>()
    /**
     * Holds the last bay tapped.
     */
    private val request = MutableLiveData<LoadingBayResponse>()

    fun loadingBaysState(): LiveData<Resource<List<LoadingBayAdapterItem>>> = loadingBays
    fun requestEvent(): LiveData<LoadingBayResponse> = request

    fun loadLoadingBays() {
        // Set synchronously, so observers see Loading before the request runs.
        loadingBays.value = Resource.Loading()
        viewModelScope.launch {
            // `viewModelScope` runs on the main dispatcher, so setting `value` directly is allowed
            // here.
            loadingBays.value = when (val result = repository.fetchLoadingBays()) {
                is HostApi.Result.Success -> {
                    // A null list is treated as empty. Either case becomes Error("No loading
                    // bays") instead of an empty Success.
                    val bays = result.data.orEmpty()
                    if (bays.isEmpty()) Resource.Error(Throwable("No loading bays"))
                    else Resource.Success(bays.map { bay -> toItem(bay) { request.value = bay } })
                }
                is HostApi.Result.Error -> Resource.Error(Throwable((result.errorResponse as ErrorResponse).message))
            }
        }
    }

    /**
     * The subtitle leaves out blank parts. Building "Tower 1" with a blank address gives "Tower
     * 1", and with an address "1 Main St" it gives "Tower 1, 1 Main St".
     */
    private fun toItem(bay: LoadingBayResponse, onClick: () -> Unit) = LoadingBayAdapterItem(
        bay.id,
        bay.name,
        listOf(bay.buildingName, bay.address).filter { it.isNotBlank() }.joinToString(", "),
        bay.isAvailable,
        bay.image,
        bay.determineOpeningHoursText(resources, dateFormats)
    ) { onClick() }
}
