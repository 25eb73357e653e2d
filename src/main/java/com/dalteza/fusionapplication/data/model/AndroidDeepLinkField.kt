package com.dalteza.fusionapplication.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/** Where a deep link goes on Android: the app's schema, else the web address. */
@Parcelize
class AndroidDeepLinkField(
    @JvmField val androidSchema: String? = null,
    @JvmField val androidUrl: String? = null,
) : Parcelable, Serializable
