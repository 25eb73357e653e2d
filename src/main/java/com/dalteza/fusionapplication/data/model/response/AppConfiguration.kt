package com.dalteza.fusionapplication.data.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One host the app can talk to: its name, API endpoint, client ids and country. */
@Parcelize
class AppConfiguration(
    @JvmField var name: String? = null,
    @JvmField var endpoint: String? = null,
    @JvmField var clientIds: String? = null,
    @JvmField var countryCode: String? = null,
    @JvmField var isDefault: Boolean = false,
) : Parcelable
