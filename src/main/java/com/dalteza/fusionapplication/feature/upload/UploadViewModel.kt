/*
 * upload sets uploadState to Loading, runs the repository call in viewModelScope and stores the
 * Job so that cancelUpload can stop it. The result becomes Success or Error.
 */
package com.dalteza.fusionapplication.feature.upload

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ErrorResponse
import app.network.Resource
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.repository.UploadRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Uploads one batch of images; success carries the ids the backend gave the stored files. */
class UploadViewModel(private val repository: UploadRepository = UploadRepository()) : ViewModel() {

    private val uploadState = MutableLiveData<Resource<List<Long>>>()
    private var upload: Job? = null

    fun uploadState(): LiveData<Resource<List<Long>>> = uploadState

    fun upload(files: List<ByteArray>) {
        uploadState.value = Resource.Loading()
        upload = viewModelScope.launch {
            // A null id list from the backend becomes an empty list, so Success never carries
            // null.
            uploadState.value = when (val result = repository.uploadFiles(files)) {
                is HostApi.Result.Success -> Resource.Success(result.data.orEmpty())
                is HostApi.Result.Error -> Resource.Error(Throwable((result.errorResponse as ErrorResponse).message))
            }
        }
    }

    /**
     * Only the latest Job is held, so after two uploads only the second can be cancelled.
     * uploadState keeps its last value.
     */
    fun cancelUpload() {
        upload?.cancel()
        upload = null
    }
}
