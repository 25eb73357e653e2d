/*
 * Each call posts a body map to its host endpoint. Token and provisioning calls return the raw
 * HostApi result for the view model to split by status code, while floor and car-call results are
 * turned into a Resource here.
 */
package com.dalteza.fusionapplication.feature.braxos

import app.network.ErrorResponse
import app.network.Resource
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import javax.inject.Inject

/** Braxos elevator access: the user's token and provisioning, the floors of a car group, car calls. */
class BraxosRepository @Inject constructor(private val api: HostApi) {

    /**
     * This is the response shape of a car call, which requestCarCall flattens into a floor-to-car
     * pair.
     */
    class CarCall(val floor: String, val car: String)

    suspend fun refreshToken(refreshToken: String) =
        api.request<BraxosToken>(Endpoint.BRAXOS_TOKEN, mapOf("refreshToken" to refreshToken))

    suspend fun requestProvisioning(buildingId: String) =
        api.request<Long>(Endpoint.BRAXOS_PROVISIONING, mapOf("buildingId" to buildingId))

    suspend fun verifyPin(buildingId: String, pin: String) =
        api.request<BraxosToken>(Endpoint.BRAXOS_PIN, mapOf("buildingId" to buildingId, "pin" to pin))

    suspend fun fetchFloors(carGroup: CarGroup): Resource<List<FloorGroup>> =
        api.request<List<FloorGroup>>(Endpoint.BRAXOS_FLOORS, mapOf("carGroup" to carGroup)).toResource { it }

    /** Success carries the called floor and the car that answers. */
    suspend fun requestCarCall(carGroup: CarGroup?, floor: BraxosFloor): Resource<Pair<String, String>> =
        api.request<CarCall>(Endpoint.BRAXOS_CAR_CALL, mapOf("carGroup" to carGroup, "floor" to floor))
            .toResource { it.floor to it.car }

    /**
     * Only the error message is kept and the status code is dropped, so callers of fetchFloors and
     * requestCarCall cannot tell failures apart by code.
     */
    private fun <T, R> HostApi.Result<T, ErrorResponse>.toResource(map: (T) -> R): Resource<R> = when (this) {
        is HostApi.Result.Success -> Resource.Success(map(data))
        is HostApi.Result.Error -> Resource.Error(Throwable(error.message))
    }
}
