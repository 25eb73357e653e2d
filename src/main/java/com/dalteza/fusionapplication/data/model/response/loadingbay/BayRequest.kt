package com.dalteza.fusionapplication.data.model.response.loadingbay

import java.io.Serializable

/** A loading bay booking. date is "yyyy-MM-dd", time "HH:mm:ss". */
data class BayRequest(
    val id: Int,
    val referenceNumber: Int = id,
    val loadingBay: LoadingBayResponse,
    val building: LoadingBayBuilding,
    val buildingId: Int? = building.id,
    val floor: String? = null,
    val shop: String? = null,
    val locationName: String? = null,
    val locationDetails: String? = null,
    val company: String? = null,
    val vehicle: String? = null,
    val registration: String? = null,
    val date: String? = null,
    val time: String? = null,
    val comments: String? = null,
    val adminComments: String? = null,
    val requestedBy: String? = null,
    val status: BayStatus? = null,
    val canCancel: Boolean = false,
    val cancellationAllowed: Boolean = false,
    val cancellationWindow: Int = 0,
    val timeRemainingToCancel: Int = 0,
) : Serializable
