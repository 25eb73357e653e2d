package com.dalteza.fusionapplication.data.model.response.documents

/** The building's library and the user's tenant's library. */
data class DocumentLibraryResponse(
    val building: Library,
    val tenant: Library,
)
