package com.dalteza.fusionapplication.customview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import app.format.scaleBitmap
import com.castellana200.castellana200.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class ResizingTarget(private val viewer: ImageViewer): Target {

    /**
     * Sizes are read when the bitmap arrives, so the root (and its parent, for portrait images)
     * must already be laid out.
     */
    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        val viewMargin = viewer.resources.getDimension(R.dimen.event_scan_image_margin).toInt()
        val closeBtnMargin = viewer.resources.getDimension(R.dimen.event_scan_close_margin).toInt()
        val closeBtnSize = viewer.resources.getDimension(R.dimen.event_scan_close_size).toInt()

        /**
         * Portrait images are scaled to the height of the parent (or the root when there is no
         * parent view), leaving room for the margins and the close button. Landscape images are
         * scaled to the width of the root. The imageView then takes the height of the scaled bitmap.
         */
        val scaleWidth: Int = if (bitmap.height > bitmap.width) {
            ((viewer.binding.root.parent as? View)
                    ?: viewer.binding.root).height - (viewMargin + closeBtnSize + closeBtnMargin) * 2
        } else {
            //now we substract the margins
            viewer.binding.root.width - viewMargin * 2
        }

        val scaledBitmap = bitmap.scaleBitmap(scaleWidth, true)
        viewer.binding.expandedImage.setImageBitmap(scaledBitmap)
        // The viewer is only shown after a successful load.
        viewer.visibility = View.VISIBLE

        // The image view's height matches the scaled bitmap.
        viewer.binding.expandedImage.updateLayoutParams<ConstraintLayout.LayoutParams> {
            height = scaledBitmap.height
        }
    }

    /**
     * On failure the viewer's visibility and image are left unchanged.
     */
    override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }

}
