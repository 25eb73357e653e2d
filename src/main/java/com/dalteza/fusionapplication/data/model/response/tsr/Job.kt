/*
 * Wraps one service request record in a Job so it can be serialized and passed along whole.
 */
package com.dalteza.fusionapplication.data.model.response.tsr

import java.io.Serializable

/** A service request as the building's request system tracks it. */
data class Job(
    val tsr: Tsr,
) : Serializable {

    /**
     * Only scRequestId is required. Every other field but imageLink is nullable, and imageLink has
     * a non-null default.
     */
    data class Tsr(
        val scRequestId: String,
        val type: String? = null,
        val category: String? = null,
        val groupName: String? = null,
        val fault: String? = null,
        val conditionDetail: String? = null,
        val address: String? = null,
        val occupationDate: String? = null,
        val businessOwner: String? = null,
        val imageLink: String = "",
    ) : Serializable
}
