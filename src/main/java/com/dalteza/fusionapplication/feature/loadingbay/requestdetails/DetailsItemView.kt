package com.dalteza.fusionapplication.feature.loadingbay.requestdetails

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One row of the bay request details: its label (the layout's `android:text`) above the value set
 * with [setField].
 */
class DetailsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val label = TextView(context)
    private val field = TextView(context)

    init {
        orientation = VERTICAL
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        label.text = values.getText(0)
        values.recycle()
        addView(label)
        addView(field)
    }

    fun setField(text: String?) {
        field.text = text
    }
}
