package com.dalteza.fusionapplication.data.model.response.ordering

import java.io.Serializable

data class RitualIntegration(
    val clientId: String,
    val providerId: String,
    val environment: String,
    var webViewUrl: String? = null,
) : Serializable {

    /** The sign-in page opens at the vendor's web view address, set by the vendor mapping. */
    fun authUrl(): String? = webViewUrl
}
