/*
 * Looks up a scanned service request by id, hash and optional password.
 */
package com.dalteza.fusionapplication.data.model.request.qrscan

data class GetScanServiceRequest(
    val serviceRequestId: Int,
    val hash: String,
    val password: String?,
)
