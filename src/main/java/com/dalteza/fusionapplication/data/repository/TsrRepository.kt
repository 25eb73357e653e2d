/*
 * Suspending calls for tenant service requests on a HostApi given to the constructor. The form
 * data and the request list are read with buildingId and integration as query values. A new
 * request is posted with those same two keys plus the form fields.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.response.tsr.TsrRequestsResponse
import com.dalteza.fusionapplication.data.model.response.tsr.TsrFormResponse

class TsrRepository(private val api: HostApi) {

    /**
     * Only the id of the created request is decoded from the answer.
     */
    class SubmittedTsr(val id: String)

    suspend fun fetchTsrRequests(buildingId: Any?, integration: String) = api.request<TsrRequestsResponse>(
        Endpoint.TSR_REQUESTS, query = mapOf("buildingId" to buildingId, "integration" to integration)
    )

    /**
     * Every argument is put in the map under a key of the same name, nulls included.
     */
    suspend fun submitTsr(
        buildingId: Any?, integration: String, name: String?, tenantId: Any?, categoryType: Any?,
        categoryDescription: Any?, comments: String, requestType: String, serviceCharges: String, filesToUpload: String
    ) = api.request<SubmittedTsr>(
        Endpoint.TSR_REQUEST,
        mapOf(
            "buildingId" to buildingId, "integration" to integration, "name" to name, "tenantId" to tenantId,
            "categoryType" to categoryType, "categoryDescription" to categoryDescription, "comments" to comments,
            "requestType" to requestType, "serviceCharges" to serviceCharges, "filesToUpload" to filesToUpload
        )
    )

    suspend fun fetchTsrForm(buildingId: Any?, integration: String) = api.request<TsrFormResponse>(
        Endpoint.TSR_FORM_DATA, query = mapOf("buildingId" to buildingId, "integration" to integration)
    )
}
