/*
 * Talks to the concierge endpoints: QR scan lookup and update, placing and loaning services,
 * listing services, asking to be notified when a service is available, and reading requests. Every
 * method except fetchRequests uses callback-style HostApi.enqueue. fetchRequests is a suspend call
 * that returns a list, which may be null, and must run in a coroutine.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.request.concierge.PutServicesRequest
import com.dalteza.fusionapplication.data.model.request.concierge.SetServiceRequest
import com.dalteza.fusionapplication.data.model.request.qrscan.GetScanServiceRequest
import com.dalteza.fusionapplication.data.model.request.qrscan.PutServiceRequest
import com.dalteza.fusionapplication.data.model.response.qrscan.PutServiceResponse
import com.dalteza.fusionapplication.data.model.response.qrscan.ScanServiceResponse
import com.dalteza.fusionapplication.data.model.response.qrscan.SetServiceResponse
import javax.inject.Inject
import com.dalteza.fusionapplication.data.model.response.concierge.ConciergeRequest
import com.dalteza.fusionapplication.feature.concierge.ModelConcierge

/**
 * Injectable with an empty constructor, while the HostApi is built per instance.
 */
class ConciergeRepository @Inject constructor() {

    private val api = HostApi()

    fun getScanService(request: GetScanServiceRequest, callback: ApiCallback2<ScanServiceResponse>) =
        api.enqueue<ScanServiceResponse>(Endpoint.CONCIERGE_SCAN, request, callback = callback)

    fun updateService(request: PutServiceRequest, callback: ApiCallback2<PutServiceResponse>) =
        api.enqueue<PutServiceResponse>(Endpoint.CONCIERGE_SCAN_UPDATE, request, callback = callback)

    /**
     * putService and setService both accept a null request and pass it to enqueue unchanged.
     */
    fun putService(request: PutServicesRequest?, callback: ApiCallback2<PutServiceResponse>) =
        api.enqueue<PutServiceResponse>(Endpoint.CONCIERGE_SERVICE, request, callback = callback)

    fun setService(request: SetServiceRequest?, callback: ApiCallback2<SetServiceResponse>) =
        api.enqueue<SetServiceResponse>(Endpoint.CONCIERGE_LOAN, request, callback = callback)

    /**
     * serviceId and category both travel as query parameters and may be null.
     */
    fun getServices(serviceId: String?, category: String?, callback: ApiCallback2<ModelConcierge>) = api.enqueue<ModelConcierge>(
        Endpoint.CONCIERGE_SERVICES, query = mapOf("serviceId" to serviceId, "category" to category), callback = callback
    )

    /**
     * The result type is Any, so callers get no typed response.
     */
    fun notifyWhenAvailable(serviceId: Any?, planId: Any?, callback: ApiCallback2<Any>) = api.enqueue<Any>(
        Endpoint.CONCIERGE_NOTIFY, mapOf("serviceId" to serviceId, "planId" to planId), callback = callback
    )

    suspend fun fetchRequests() = api.request<List<ConciergeRequest>?>(Endpoint.CONCIERGE_REQUESTS)
}
