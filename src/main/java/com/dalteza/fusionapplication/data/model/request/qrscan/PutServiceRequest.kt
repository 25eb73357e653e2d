package com.dalteza.fusionapplication.data.model.request.qrscan

/** Moves a scanned loan service to its next state (checked out, returned). */
data class PutServiceRequest(
    val id: Int,
    val hash: String,
    val password: String?,
)
