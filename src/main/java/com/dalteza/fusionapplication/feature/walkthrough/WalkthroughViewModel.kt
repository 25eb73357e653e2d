package com.dalteza.fusionapplication.feature.walkthrough

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One page of the onboarding walkthrough. */
@Parcelize
class WalkthroughViewModel(
    @JvmField @SerializedName("title") val titleText: String?,
    @JvmField @SerializedName("body") val bodyText: String?,
    @JvmField @SerializedName("image_url") val imageUrl: String?,
    @JvmField @SerializedName("icon_url") val iconUrl: String?
) : Parcelable
