/*
 * Creates an EventScanViewModel from the repository, resource wrapper and building data handed to
 * the constructor, whatever class is requested.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.repository.EventRepository
import com.dalteza.fusionapplication.feature.scanservice.event.EventScanViewModel

/** Builds the event scanner's view model with the building the staff member scans for. */
class ViewModelFactory(
    private val repository: EventRepository,
    private val resources: ResourceWrapper,
    private val buildingData: BuildingDataModel
) : ViewModelProvider.Factory {
    /**
     * Each call builds a new view model; the cast to T is the form ViewModelProvider's generic
     * factory method asks for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = EventScanViewModel(repository, resources, buildingData) as T
}
