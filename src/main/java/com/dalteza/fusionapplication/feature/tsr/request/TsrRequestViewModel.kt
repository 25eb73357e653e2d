/*
 * Sends a completed service request through TsrRepository and publishes its progress as LiveData
 * of Resource. submitRequest first emits Loading, then launches a coroutine that maps the
 * repository result either to an Error carrying the message or to a Success with a confirmation
 * screen model. That model is built from string resources and the returned id. title, set by the
 * fragment, replaces the default heading on that screen.
 */
package com.dalteza.fusionapplication.feature.tsr.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.tsr.Tenant
import com.dalteza.fusionapplication.data.repository.TsrRepository
import kotlinx.coroutines.launch
import app.network.Resource

@dagger.hilt.android.lifecycle.HiltViewModel class TsrRequestViewModel @javax.inject.Inject constructor(
    val repository: TsrRepository,
    val buildingDataModel: BuildingDataModel,
    private val resources: ResourceProvider
) : ViewModel() {
    /**
     * Only this class writes it; the fragment reads it through result.
     */
    private var _result = MutableLiveData<Resource<ConfirmationScreenModel>>()
    val result: LiveData<Resource<ConfirmationScreenModel>>
        get() = _result
    /**
     * Set by the fragment; when null, the default success heading is used instead.
     */
    var title: String? = null

    fun submitRequest(
        integration: String,
        tenant: Tenant,
        categoryId: String,
        subCategoryId: String,
        comments: String?,
        isRequest: Boolean,
        serviceCharges: Boolean,
        photo: String
    ) {
        // Set before the coroutine starts, so observers see the loading state at once.
        _result.value = Resource.Loading()
        // viewModelScope runs on the main dispatcher, so setting _result.value inside is allowed,
        // and the work is cancelled when the view model is cleared.
        viewModelScope.launch {
            // Converts to the values the API expects: null comments become empty text, the request
            // flag becomes "request" or "issue", and the charge flag becomes "1" or "0". The
            // sub-category id goes in categoryDescription. An error keeps only its message,
            // wrapped in a new Throwable.
            when (val response = repository.submitTsr(
                buildingId = buildingDataModel.buildingID,
                integration = integration,
                name = tenant.displayName,
                tenantId = tenant.id,
                categoryType = categoryId,
                categoryDescription = subCategoryId,
                comments = comments ?: "",
                requestType = if (isRequest) "request" else "issue",
                serviceCharges = if (serviceCharges) "1" else "0",
                filesToUpload = photo
            )) {
                is HostApi.Result.Error -> Resource.Error(Throwable(response.error.message))
                is HostApi.Result.Success ->
                    Resource.Success(
                        ConfirmationScreenModel(
                            imageRes = R.drawable.ic_tsr_building_success,
                            toolbarTitle = title ?: resources.getString(R.string.tsr_success_heading),
                            title = resources.getString(R.string.tsr_success_title),
                            subtitle = response.data.id,
                            subtitleColor = R.color.status_complete,
                            prompt = resources.getString(R.string.tsr_success_prompt),
                            ctaText = resources.getString(R.string.tsr_success_cta),
                            dismissText = resources.getString(
                                R.string.tsr_success_dismiss,
                                title ?: resources.getString(R.string.tsr_success_heading)
                            ),
                        )
                    )
            }.also { _result.value = it }
        }
    }
}
