package com.dalteza.fusionapplication.customview

import android.net.Uri

/** Told of the images picked in an [ImageSelectionBottomSheet]. */
fun interface ImageSelectionListener {
    fun onImagesSelected(uris: List<Uri?>)
}
