/*
 * Loads the document library through DocumentRepository, turns the response into list rows, and
 * reports progress and results through LiveData. fetchDocuments and emailDocument each set Loading
 * at once, then launch a coroutine in viewModelScope that maps the HostApi result to Success or
 * Error. Category rows built here carry a click handler that writes the chosen category and its
 * documents to selection, which the library screen observes. Only this class writes the mutable
 * holders; callers get read-only LiveData.
 */
package com.dalteza.fusionapplication.feature.documents

import com.dalteza.fusionapplication.common.base.list.ListItem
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
import com.dalteza.fusionapplication.data.model.response.documents.Document
import com.dalteza.fusionapplication.data.model.response.documents.DocumentLibraryResponse
import com.dalteza.fusionapplication.data.model.response.documents.Library
import com.dalteza.fusionapplication.data.repository.DocumentRepository
import documents.DocumentCategoryItem
import documents.DocumentInfoItem
import documents.DocumentLibraryHeadingItem
import kotlinx.coroutines.launch
import app.network.Resource

@HiltViewModel
class DocumentLibraryViewModel @Inject constructor(
    val repository: DocumentRepository,
    private val resources: ResourceProvider,
    private val building: BuildingDataModel,
) : ViewModel() {

    private val _libraryState = MutableLiveData<Resource<List<ListItem<*>>>>()
    val libraryState: LiveData<Resource<List<ListItem<*>>>> = _libraryState

    private val _selection = MutableLiveData<Pair<String, List<Document>>>()
    val selection: LiveData<Pair<String, List<Document>>> = _selection

    private val _emailStatus = MutableLiveData<Resource<String>>()
    val emailStatus: LiveData<Resource<String>> = _emailStatus

    /**
     * Rows go in this order: info text, building library, then tenant library. For example, two
     * building categories and an empty tenant library give four rows: info, heading, and two
     * categories.
     */
    private fun buildItems(response: DocumentLibraryResponse): List<ListItem<*>> {
        val items: MutableList<ListItem<*>> = ArrayList()

        // Add document info text to top of list
        items.add(DocumentInfoItem(resources.getString(R.string.document_info, building.buildingName)))

        // Add building library
        items.addAll(buildLibraryItems(response.building))

        // Add tenant library
        items.addAll(buildLibraryItems(response.tenant))
        return items
    }

    private fun buildLibraryItems(library: Library): List<ListItem<*>> {
        val items: MutableList<ListItem<*>> = ArrayList()
        // A null or empty category map also skips the heading, so no title appears over an empty
        // section.
        if (!library.categories.isNullOrEmpty()) {
            items.add(DocumentLibraryHeadingItem(library.title))
            items.addAll(library.categories.map { entry ->
                DocumentCategoryItem(entry.key) {
                    // Each tap sets a new value, so tapping the same category twice notifies
                    // observers twice.
                    _selection.value = entry.toPair()
                }
            })
        }
        return items
    }

    fun emailDocument(documentId: String) {
        _emailStatus.value = Resource.Loading()
        viewModelScope.launch {
            // Only the error's message is passed on; the error object itself is not kept in the
            // Throwable.
            when (val result = repository.emailDocument(documentId)) {
                is HostApi.Result.Error -> _emailStatus.value = Resource.Error(Throwable(result.error.message))
                is HostApi.Result.Success -> _emailStatus.value = Resource.Success(result.message)
            }
        }
    }

    fun fetchDocuments() {
        _libraryState.value = Resource.Loading()
        viewModelScope.launch {
            // Calling fetchDocuments again while a fetch is running starts a second request, and
            // whichever request finishes last sets the state.
            when (val result = repository.fetchLibrary()) {
                is HostApi.Result.Error -> _libraryState.value = Resource.Error(Throwable(result.error.message))
                is HostApi.Result.Success -> _libraryState.value = Resource.Success(buildItems(result.data))
            }
        }
    }
}
