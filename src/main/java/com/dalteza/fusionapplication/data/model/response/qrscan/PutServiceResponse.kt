/*
 * Reply to a service request, carrying the new request's numeric id.
 */
package com.dalteza.fusionapplication.data.model.response.qrscan

data class PutServiceResponse(
    val serviceRequestId: Int,
)
