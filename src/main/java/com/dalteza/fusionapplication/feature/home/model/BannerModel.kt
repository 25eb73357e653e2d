package com.dalteza.fusionapplication.feature.home.model

import android.os.Parcelable
import com.dalteza.fusionapplication.data.model.response.LinkResponse
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** One banner of the home carousel: an image or a video, with an optional link. */
@Parcelize
class BannerModel(
    @JvmField var id: String? = null,
    @JvmField var title: String? = null,
    @JvmField var text: String? = null,
    @JvmField var imageURL: String? = null,
    @JvmField var videoUrl: String? = null,
    @JvmField var useWeblink: Boolean = false,
    @JvmField var useInternalBrowser: Boolean = false,
    @JvmField var linkAddress: String? = null,
    @JvmField var link: @RawValue LinkResponse? = null
) : Parcelable
