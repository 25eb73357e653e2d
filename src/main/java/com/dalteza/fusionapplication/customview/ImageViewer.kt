/*
 * Full-screen overlay that shows one image loaded by URL. Picasso hands the bitmap to a
 * ResizingTarget, which scales it, puts it in the expanded image view and makes this overlay
 * visible. A tap anywhere on the root clears the image and hides the overlay again.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding.ExpandedImageBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.AppUtils
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class ImageViewer(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    internal val binding = ExpandedImageBinding.inflate(LayoutInflater.from(context), this)
    /**
     * One target is used for every load, and it reads the binding of this viewer when a bitmap
     * arrives.
     */
    val resizingTarget: Target = ResizingTarget(this)

    init {
        // 16dp is converted to pixels and used on all four sides.
        AppUtils.dpToPx(16f, context).toInt().let { padding ->
            setPadding(padding, padding, padding, padding)
        }

        setBackgroundColor(ContextCompat.getColor(context, R.color.black_alpha_60))
    }

    fun loadImage(url: String?) {
        Picasso.get().load(url).into(resizingTarget)

        //the root acts as the close button as well
        binding.root.setOnClickListener { onRootClick(it) }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRootClick(view: View) {
        // The drawable is cleared before hiding, so the hidden overlay does not keep showing the
        // last bitmap.
        binding.expandedImage.setImageDrawable(null)
        visibility = View.GONE
    }
}
