package com.dalteza.fusionapplication.feature.scanmenu

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The answer to a concierge user's visitor sign-in / sign-out scan. */
@Parcelize
class ScanMenuModel(
    @JvmField var status: String = "",
    @JvmField var message: String? = null,
    @JvmField var name: String? = null,
    @JvmField @SerializedName("company_name") var companyName: String? = null,
    @JvmField @SerializedName("person_visiting") var personVisiting: String? = null,
    @JvmField @SerializedName("company_visiting") var companyVisiting: String? = null
) : Parcelable
