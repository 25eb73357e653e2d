/*
 * A header row for an accordion that swaps its arrow icon and background between expanded and
 * collapsed looks. At construction it styles both background drawables with the theme's header
 * colour and corner radius, starts collapsed and takes its text from the AccordionHeader
 * styleable. After that, setExpanded is the only public way to change the look.
 */
package com.dalteza.fusionapplication.customview.accordian

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.AppUtils
import app.ui.binding.AccordionHeaderBinding

class AccordionHeader(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    private val binding: AccordionHeaderBinding =
        AccordionHeaderBinding.inflate(LayoutInflater.from(context), this)

    init {
        applyAttributes(attrs)
    }

    private fun applyExpandedStyle() {
        binding.headerArrow.setImageResource(R.drawable.up_arrow)
        this.background =
            ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_dark_green)
    }

    private fun applyCollapsedStyle() {
        binding.headerArrow.setImageResource(R.drawable.down_arrow)
        this.background =
            ContextCompat.getDrawable(context, R.drawable.upper_rounded_rectangle)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        // applyCornerStyle runs before any background is set and only adjusts drawables fetched
        // with getDrawable; it never assigns them to this view.
        applyCornerStyle()
        applyCollapsedStyle()
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.AccordionHeader)
            // Index 0 is the first attribute in the styleable; when it is absent getString gives
            // null and the header shows no text.
            binding.headerText.text = typedArray.getString(0)
            // The TypedArray is recycled only after its value has been read.
            typedArray.recycle()
        }
    }

    private fun applyCornerStyle() {
        val theme = AppUtils.getAppConfig(context).theme
        val radius = theme.cornerRadius
        // With no header colour the method returns here, and neither drawable is changed.
        val color = theme.headerColor ?: return
        // The first four values get the radius and the last four get 0, so with radius 12 the
        // array is 12,12,12,12,0,0,0,0 and only two corners are rounded.
        AppUtils.setShapeColorAndRadii(
            ContextCompat.getDrawable(context, R.drawable.upper_rounded_rectangle),
            color,
            floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        )
        // This drawable gets one radius on every corner.
        AppUtils.setShapeColorAndRadius(
            ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_dark_green),
            color,
            radius
        )
    }

    fun setExpanded(expanded: Boolean) {
        if (expanded) applyExpandedStyle() else applyCollapsedStyle()
    }
}
