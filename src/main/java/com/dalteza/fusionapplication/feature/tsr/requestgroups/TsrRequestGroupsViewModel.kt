/*
 * Loads an integration's request groups for the current building, turns them into list items and
 * reports the outcome as a Resource through state. Each item carries a callback that, when
 * invoked, publishes that group's jobs through jobs for the fragment to open. The fragment then
 * calls onJobsShown to clear it.
 */
package com.dalteza.fusionapplication.feature.tsr.requestgroups

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.tsr.Job
import com.dalteza.fusionapplication.data.model.response.tsr.TsrRequestsResponse
import com.dalteza.fusionapplication.data.repository.TsrRepository
import com.dalteza.fusionapplication.feature.tsr.requestgroups.model.TsrRequestGroupAdapterItem
import kotlinx.coroutines.launch
import app.network.Resource

@HiltViewModel class TsrRequestGroupsViewModel @Inject constructor(
    val repository: TsrRepository,
    val buildingDataModel: BuildingDataModel,
    dateFormats: DateFormats,
    private val resources: ResourceProvider,
) : ViewModel() {

    private val _state = MutableLiveData<Resource<List<TsrRequestGroupAdapterItem>>>()
    val state: LiveData<Resource<List<TsrRequestGroupAdapterItem>>>
        get() = _state

    private val _jobs = MutableLiveData<List<Job>?>()
    val jobs: LiveData<List<Job>?>
        get() = _jobs

    /** Forgets the opened group, so a recreated fragment does not open it again. */
    fun onJobsShown() {
        _jobs.value = null
    }

    /**
     * The title formats the group id into a string resource, and count is the group's number of
     * jobs; for example, a group with three jobs gives count 3.
     */
    private fun mapResponse(response: TsrRequestsResponse): List<TsrRequestGroupAdapterItem> {

        val jobList = response.tsrGroups

        return jobList.map {
            TsrRequestGroupAdapterItem(
                itemId = it.id,
                title = resources.getString(R.string.tsr_requests, it.id),
                count = it.jobs.size
            ) {

                // Searches the response's groups for the one whose id equals it. first throws
                // NoSuchElementException if none matches.
                jobList

                    .first { job -> job.id == it }
                    .let { job -> _jobs.value = job.jobs }
            }
        }
    }

    /**
     * Loading is set synchronously before the coroutine starts, so the overlay shows at once, and
     * the result replaces it later.
     */
    fun fetchTsrs(integration: String, withoutProgress: Boolean = false) {
        if (!withoutProgress) {
            _state.value = Resource.Loading()
        }

        viewModelScope.launch {

            val result = when (
                val result = repository.fetchTsrRequests(
                    buildingDataModel.buildingID,
                    integration,
                )
            ) {

                is HostApi.Result.Error -> Resource.Error(Throwable(result.error.message))
                is HostApi.Result.Success -> {
                    val response: TsrRequestsResponse = result.data
                    // An empty group list is treated as a failure with no message, so the fragment
                    // shows the empty view and passes a null message to showError.
                    if (response.tsrGroups.isEmpty()) {
                        Resource.Error(Throwable())
                    } else {
                        Resource.Success(mapResponse(response))
                    }
                }
            }

            _state.value = result
        }
    }
}
