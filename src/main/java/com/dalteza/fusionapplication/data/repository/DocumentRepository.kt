/*
 * Reads the document library and emails one document by id. Both are suspend calls on a
 * caller-supplied HostApi and must run in a coroutine.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.response.documents.DocumentLibraryResponse

class DocumentRepository(private val api: HostApi) {

    suspend fun fetchLibrary() = api.request<DocumentLibraryResponse>(Endpoint.DOCUMENTS)

    suspend fun emailDocument(documentId: String) = api.request<Any?>(Endpoint.DOCUMENT_EMAIL, id = documentId)
}
