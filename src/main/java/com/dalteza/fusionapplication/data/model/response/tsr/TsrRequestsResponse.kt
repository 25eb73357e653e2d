package com.dalteza.fusionapplication.data.model.response.tsr

/** The user's service requests, in groups. */
data class TsrRequestsResponse(
    val tsrGroups: List<TsrGroup> = emptyList(),
) {
    data class TsrGroup(
        val id: String,
        val jobs: List<Job> = emptyList(),
    )
}
