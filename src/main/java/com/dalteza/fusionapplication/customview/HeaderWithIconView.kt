/*
 * Shows a header row of icon, title, subtitle and optional status label, all filled through bind.
 * bindModel and bindTitle only forward to bind and leave its remaining arguments at their
 * defaults. Both constructors inflate the same binding into this layout, so every bind call
 * updates those child views in place.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.AppUtils
import app.ui.binding.RowHeaderWithIconBinding
import app.format.setDrawables
import app.format.setTextOrGone

class HeaderWithIconView : ConstraintLayout {

    private val binding: RowHeaderWithIconBinding

    data class Model(
        val iconSrc: Int,
        val title: CharSequence? = null,
        val subtitle: String? = null
    )

    constructor(context: Context) : super(context) {
        binding = RowHeaderWithIconBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = RowHeaderWithIconBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun bindModel(model: Model) {
        bind(title = model.title, subtitle = model.subtitle, iconRes = model.iconSrc)
    }

    fun bind(
        title: CharSequence?,
        subtitle: String?,
        @DrawableRes iconRes: Int,
        @DrawableRes subtitleDrawableRes: Int? = null,
        statusText: String? = null,
        @ColorInt statusTextColor: Int? = null,
        @ColorInt statusBackgroundTint: Int? = null
    ) {
        binding.titleView.setTextOrGone(title)
        binding.subtitleView.setTextOrGone(subtitle)
        binding.iconImage.setImageResource(iconRes)
        // The icon is tinted with the event_info_icon colour on every bind, whatever drawable is
        // passed.
        binding.iconImage.setColorFilter(context.getColor(R.color.event_info_icon))
        // With no subtitle drawable, the subtitle's compound drawables and padding stay as an
        // earlier bind left them.
        if (subtitleDrawableRes != null) {
            binding.subtitleView.compoundDrawablePadding = AppUtils.dpToPx(4f, context).toInt()
            binding.subtitleView.setDrawables(
                right = ContextCompat.getDrawable(context, subtitleDrawableRes)
            )
        }

        // Null, empty or whitespace-only text such as "  " counts as absent and hides the label.
        val isStatusVisible = statusText.isNullOrBlank().not()
        if (isStatusVisible) {
            binding.statusLabel.text = statusText
            // Tint and text colour are applied only when given; otherwise the label keeps whatever
            // it had before.
            statusBackgroundTint?.let { binding.statusLabel.backgroundTintList = ColorStateList.valueOf(it) }
            statusTextColor?.let { binding.statusLabel.setTextColor(it) }
        }
        binding.statusLabel.isVisible = isStatusVisible
    }

    /**
     * Limits the subtitle to one line and cuts overflow at its end; bind does not reset this.
     */
    fun ellipsizeSubtitle() {
        binding.subtitleView.maxLines = 1
        binding.subtitleView.ellipsize = TextUtils.TruncateAt.END
    }

    fun setSubtitleColor(@ColorInt color: Int?) {
        // A null colour leaves the current subtitle colour in place.
        if (color != null) {
            binding.subtitleView.setTextColor(color)
        }
    }

    fun bindTitle(
        title: CharSequence?,
        subtitle: String?,
        @DrawableRes iconRes: Int,
    ) {
        bind(title, subtitle, iconRes)
    }

}
