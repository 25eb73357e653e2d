package com.dalteza.fusionapplication.common

import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

/**
 * What the confirmation screen ([ConfirmationFragment]) shows after a request or booking: image,
 * toolbar title, title, subtitle and its colour, prompt, and the texts of its two buttons.
 */
@Parcelize
data class ConfirmationScreenModel(
    @DrawableRes val imageRes: Int,
    val toolbarTitle: String?,
    val title: String?,
    val subtitle: String?,
    @ColorRes val subtitleColor: Int,
    val prompt: CharSequence?,
    val ctaText: String?,
    val dismissText: String?
) : Parcelable
