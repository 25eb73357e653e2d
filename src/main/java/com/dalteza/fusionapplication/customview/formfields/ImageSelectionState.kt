package com.dalteza.fusionapplication.customview.formfields

import android.net.Uri
import com.dalteza.fusionapplication.customview.ImageSelectionListener

/** Hands the images picked for an image field to that field. */
class ImageSelectionState(private val field: ImageFormFieldView) : ImageSelectionListener {
    override fun onImagesSelected(uris: List<Uri?>) = field.addSelectedImages(uris.filterNotNull())
}
