/*
 * Publishes the form request as a Resource on state. load marks it Loading at once, then fetches
 * in viewModelScope and replaces it with Success holding the form, or with Error.
 */
package com.dalteza.fusionapplication.feature.tsr.landing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ErrorResponse
import app.network.Resource
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.tsr.TsrFormResponse
import com.dalteza.fusionapplication.data.repository.TsrRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Loads the building's service-request form for one back-office integration: the issue and
 * request categories, tenants, and the e-mail-only alternative.
 */
@HiltViewModel
class TsrLandingViewModel @Inject constructor(
    private val repository: TsrRepository,
    private val buildingDataModel: BuildingDataModel
) : ViewModel() {

    private val _state = MutableLiveData<Resource<TsrFormResponse>>()
    val state: LiveData<Resource<TsrFormResponse>> get() = _state

    fun load(integration: String) {
        // Set before the launch so observers see Loading even before the coroutine runs.
        _state.value = Resource.Loading()
        viewModelScope.launch {
            // The building ID is read from the injected model on each load. An error's message is
            // taken from its ErrorResponse and wrapped in a Throwable, so observers get only the
            // message text.
            _state.value = when (val result = repository.fetchTsrForm(buildingDataModel.buildingID, integration)) {
                is HostApi.Result.Success -> Resource.Success(result.data)
                is HostApi.Result.Error -> Resource.Error(Throwable((result.errorResponse as ErrorResponse).message))
            }
        }
    }
}
