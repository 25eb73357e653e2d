package com.dalteza.fusionapplication.data.model.response.sharedspace

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/** A feature of a space (screen, whiteboard, ...), used to filter spaces. */
@Parcelize
data class SharedSpaceFeature(
    val id: String,
    val name: String,
) : Parcelable, Serializable
