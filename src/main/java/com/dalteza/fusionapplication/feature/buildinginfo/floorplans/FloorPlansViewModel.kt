/*
 * fetchFloorPlans sets Loading, then inside viewModelScope turns the repository's result into
 * Success or Error on the same LiveData that floorPlansState exposes. The factory supplies the
 * repository.
 */
package com.dalteza.fusionapplication.feature.buildinginfo.floorplans

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.network.Resource
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.ResourceRepository
import kotlinx.coroutines.launch
import model.FloorPlan

/** Loads the floor plans of the user's building. */
class FloorPlansViewModel(private val repository: ResourceRepository) : ViewModel() {

    private val state = MutableLiveData<Resource<List<FloorPlan>>>()

    fun floorPlansState(): LiveData<Resource<List<FloorPlan>>> = state

    fun fetchFloorPlans() {
        // Loading is set before launching, so the screen can show progress before the call starts.
        state.value = Resource.Loading()
        viewModelScope.launch {
            when (val result = repository.fetchFloorPlans()) {
                is HostApi.Result.Error -> state.value = Resource.Error(Throwable(result.error.message))
                is HostApi.Result.Success -> state.value = Resource.Success(result.data)
            }
        }
    }
}

/**
 * This builds a FloorPlansViewModel whatever class is requested, so use it only to obtain that
 * view model.
 */
class FloorPlansViewModelFactory(private val repository: ResourceRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = FloorPlansViewModel(repository) as T
}
