/*
 * Shows a header made of a title, up to two subtitles and an image, inflated from its binding into
 * this ConstraintLayout. Every content setter passes the text through bindText, then fills the
 * image either from a Drawable or by URL through loadImage, so each call replaces all four slots
 * and any argument left out becomes null. The subtitle line limit read at construction is the only
 * state kept between calls.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.format.hasText
import app.format.loadImage
import app.format.setTextOrGone
import app.format.setTextSizeFromDimen
import app.ui.binding.AdjustableImageHeaderBinding
import com.castellana200.castellana200.R

class AdjustableImageHeaderView(context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val binding = AdjustableImageHeaderBinding.inflate(LayoutInflater.from(context),this, true)

    /**
     * Captured once after inflation so bindText can restore it; for example, a layout limit of 3
     * drops to 1 while a second subtitle is shown and goes back to 3 on the next call without one.
     */
    private val subtitleMaxLines = binding.headerSubtitle.maxLines

    /**
     * When a second subtitle is present, both subtitles are capped at one line. Without one,
     * the first subtitle gets back the line limit it was inflated with.
     */
    private fun bindText(title: String?, subtitle: String?, subtitle2: String?) = with(binding) {
        headerTitle.setTextOrGone(title)
        headerSubtitle.setTextOrGone(subtitle)
        if (subtitle2.hasText()) {
            headerSubtitle.maxLines = 1
            headerSubtitleTwo.maxLines = 1
        } else {
            headerSubtitle.maxLines = subtitleMaxLines
        }
        headerSubtitleTwo.setTextOrGone(subtitle2)
    }

    fun setContent(
        title: String? = null,
        subtitle: String? = null,
        image: Drawable? = null,
        subtitle2: String? = null
    ) {
        bindText(title, subtitle, subtitle2)
        // A null image is passed straight through, so callers that leave it out clear any earlier
        // drawable.
        binding.headerImage.setImageDrawable(image)
    }

    fun setContentWithImageUrl(
        title: String? = null,
        subtitle: String? = null,
        imageUrl: String? = null,
        subtitle2: String? = null
    ) {
        bindText(title, subtitle, subtitle2)
        binding.headerImage.loadImage(imageUrl)
    }

    fun setTextSize(size: ImageHeaderTextSize) {
        when (size) {
            ImageHeaderTextSize.BIG -> {
                binding.headerTitle.setTextSizeFromDimen(context, R.dimen.heading_2_text)
                binding.headerSubtitle.setTextSizeFromDimen(context, R.dimen.heading_4_text)
            }

            else -> {
                binding.headerTitle.setTextSizeFromDimen(context, R.dimen.heading_2_text)
                binding.headerSubtitle.setTextSizeFromDimen(context, R.dimen.heading_4_text)
            }
        }
    }

    fun setContentWithDrawable(title: String?, subtitle: String?, image: Drawable?) {
        setContent(title, subtitle, image)
    }

    fun setHeaderContent(title: String?) {
        // Passes only the title, so both subtitles and the image are reset to null as well.
        setContent(title)
    }

    enum class ImageHeaderTextSize {
        BIG,
        NORMAL,
    }
}
