package com.dalteza.fusionapplication.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/** One external link: linkType is "web", "email", "phone" or "deeplink"; linkAddress the URL, address or number. */
@Parcelize
class ExternalLinksFieldsModel(
    @JvmField val id: Int = 0,
    @JvmField val btnText: String = "",
    @JvmField val linkType: String = "",
    @JvmField val linkAddress: String? = null,
    @JvmField val linkToType: String? = null,
    @JvmField val linkToId: Int = 0,
    @JvmField val useInternalBrowser: Boolean = false,
    @JvmField val androidDeepLinkField: AndroidDeepLinkField? = null,
) : Parcelable, Serializable
