package com.dalteza.fusionapplication.data.repository

import android.util.Base64
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint

/** Uploads images; the backend answers the ids of the stored files. */
class UploadRepository(private val api: HostApi = HostApi()) {

    suspend fun uploadFiles(files: List<ByteArray>) = api.request<List<Long>?>(
        Endpoint.UPLOADS, mapOf("files" to files.map { Base64.encodeToString(it, Base64.NO_WRAP) })
    )
}
