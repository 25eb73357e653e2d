package com.dalteza.fusionapplication.common

import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/** What the confirmation screen shows after a request, booking or order is sent or cancelled. */
@Parcelize
data class ConfirmationScreenModel(
    @DrawableRes val imageRes: Int,
    val toolbarTitle: String?,
    val title: String?,
    val subtitle: String?,
    @ColorRes val subtitleColor: Int,
    val prompt: String?,
    val ctaText: String?,
    val dismissText: String?
) : Parcelable
