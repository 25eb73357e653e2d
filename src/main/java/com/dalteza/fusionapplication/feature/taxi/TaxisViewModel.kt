/*
 * Loads taxi stands from the repository and turns them into list items for the taxis screen.
 * fetchTaxiStands publishes Loading, Success or Error through standsLiveData. Each item carries a
 * click action that writes the stand's streamUrl to streamUrlLiveData, which the screen watches to
 * open the stream. A stand's status comes from its status text first and its colour second.
 */
package com.dalteza.fusionapplication.feature.taxi

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.taxi.TaxiDataModel
import com.dalteza.fusionapplication.data.repository.TaxiRepository
import com.dalteza.fusionapplication.feature.taxi.model.StationStatus
import com.dalteza.fusionapplication.feature.taxi.model.TaxiStandAdapterItem
import com.dalteza.fusionapplication.utility.DateTimeUtil
import kotlinx.coroutines.launch
import app.network.Resource
import java.util.Date

@dagger.hilt.android.lifecycle.HiltViewModel class TaxisViewModel @javax.inject.Inject constructor(
    val repository: TaxiRepository,
    private val resources: ResourceProvider,
    private val dateFormats: DateFormats
) : ViewModel() {

    private var _standsLiveData = MutableLiveData<Resource<List<TaxiStandAdapterItem>>>()
    private var _streamUrlLiveData = MutableLiveData<String>()

    val standsLiveData: LiveData<Resource<List<TaxiStandAdapterItem>>>
        get() = _standsLiveData

    val streamUrlLiveData: LiveData<String>
        get() = _streamUrlLiveData

    fun fetchTaxiStands(showLoading: Boolean = false) {
        // Only the default false emits Loading. Refreshes pass true, so the list already shown is
        // not replaced by the loading state.
        if (!showLoading)
            _standsLiveData.value = Resource.Loading()
        viewModelScope.launch {
            _standsLiveData.value = when (val result = repository.getTaxiStands()) {
                is HostApi.Result.Success ->
                {
                    val taxiStandData = result.data
                    // A success with no data is still reported as an Error, with a Throwable that
                    // carries no message.
                    if(taxiStandData != null)
                        Resource.Success(taxiStandData.map { it.toAdapterItem() })
                    else
                        Resource.Error(Throwable())
                }
                is HostApi.Result.Error -> Resource.Error(Throwable(result.error.message))
            }
        }
    }

    /**
     * The updated-at line is built only for a positive timestamp, which Date reads as milliseconds
     * since the epoch. A timestamp of 0 gives a null line. The click lambda reads streamUrl each
     * time it runs, not when the item is built.
     */
    private fun TaxiDataModel.toAdapterItem(): TaxiStandAdapterItem {
        return TaxiStandAdapterItem(
            markerId,
            imageUrl,
            this.toStationStatus(),
            name,
            address,
            timestamp.takeIf { it > 0L }?.let { resources.getString(R.string.taxi_updated_at,
                DateTimeUtil.convertToShortDateAndTime(Date(it), dateFormats)) },
            taxiCountDescription,
            peopleCountDescription
        ) { _streamUrlLiveData.value = streamUrl }
    }

    private fun TaxiDataModel.toStationStatus(): StationStatus {
        return when {
            // Status wins over colour, so status "ROAD_CLOSURE" with colour "green" gives OFFLINE.
            // Status matching ignores case but colour matching does not, so "Green" falls to the
            // else branch and is also OFFLINE.
            status.equals("out_of_service", true) -> StationStatus.OFFLINE
            status.equals("road_closure", true) -> StationStatus.OFFLINE
            color == "green" -> StationStatus.IDLE
            color == "yellow" -> StationStatus.BUSY
            color == "red" -> StationStatus.VERY_BUSY
            else -> StationStatus.OFFLINE
        }
    }
}
