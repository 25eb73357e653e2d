/*
 * Picasso callback that tints the loaded image with the given colour using SRC_ATOP, or on failure
 * loads the default quick-link icon into the same view and logs the error.
 */
package com.dalteza.fusionapplication.customview

import android.graphics.PorterDuff
import android.widget.ImageView
import com.castellana200.castellana200.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import timber.log.Timber

class IconLoadCallback(
        private val color: Int,
        private val imageView: ImageView): Callback {

    override fun onSuccess() {
        // A colour of -1 means no tint, so the image keeps its own colours.
        if (color != -1) {
            imageView.setColorFilter(
                    color,
                    PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun onError(e: Exception?) {
        Picasso.get().load(R.drawable.quick_link_default_icon)
                .into(imageView)
        Timber.e(e)
    }
}
