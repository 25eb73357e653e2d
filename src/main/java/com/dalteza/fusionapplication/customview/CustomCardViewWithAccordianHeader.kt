/*
 * Wraps content in a card whose accordion header toggles a body between collapsed and expanded.
 * Inside the body, the card switches between the content, a retry prompt and a loading message.
 * The init block only finds the views and wires the header tap. configure must run before the
 * header is tapped or collapse and expand are called, because both read the drawables it sets. A
 * header tap collapses or expands according to the body's current visibility, fires the matching
 * callback and then onToggle.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.accordian.AccordionHeader

class CustomCardViewWithAccordianHeader(
    context: Context?,
    attrs: AttributeSet?
) : CustomCardView(context, attrs) {

    private val header: AccordionHeader
    private val expandedLayout: LinearLayout
    private val loadingHolder: LinearLayout
    private val retryHolder: LinearLayout
    private val contentHolder: FrameLayout
    private lateinit var mAccordianShowDrawable: Drawable
    private lateinit var mAccordianHideDrawable: Drawable
    private var onExpanded: (() -> Unit)? = null
    private var onCollapsed: (() -> Unit)? = null
    private var onToggle: (() -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_cardview_with_accordian_header, this, true)
        header = view.findViewById(com.castellana200.castellana200.R.id.header)
        expandedLayout = view.findViewById(R.id.expanded_layout)
        loadingHolder = view.findViewById(R.id.loading_holder)
        retryHolder = view.findViewById(R.id.retry_holder)
        contentHolder = view.findViewById(R.id.content_holder)
        header.setOnClickListener {
            if (expandedLayout.isVisible) {
                collapse()
            } else {
                expand()
            }
            onToggle?.invoke()
        }
    }

    fun configure(
        loadingMessageId: Int,
        retryBtnMessageId: Int,
        emptyMessageId: Int,
        accordianHideDrawable: Drawable,
        accordianShowDrawable: Drawable,
        content: View,
        onExpanded: (() -> Unit)?,
        onCollapsed: (() -> Unit)?,
        onToggle: (() -> Unit)?,
        onRetryButtonClick: (() -> Unit)?
    ) {
        retryHolder.findViewById<TextView>(R.id.tv_empty_text).text = resources.getString(emptyMessageId)
        retryHolder.findViewById<TextView>(R.id.b_retry).let {
            it.text = resources.getString(retryBtnMessageId)
            // The callback is read at click time, so a null one makes the button do nothing.
            it.setOnClickListener {onRetryButtonClick?.invoke()}
        }
        loadingHolder.findViewById<TextView>(R.id.tv_loading).text = resources.getString(loadingMessageId)

        contentHolder.addView(content)
        this.mAccordianHideDrawable = accordianHideDrawable
        this.mAccordianShowDrawable = accordianShowDrawable
        // Runs before the callbacks are stored, so on a first configure this initial collapse
        // fires no onCollapsed.
        collapse()
        this.onExpanded = onExpanded
        this.onCollapsed = onCollapsed
        this.onToggle = onToggle
    }

    fun collapse() {
        expandedLayout.isVisible = false
        // Both collapse and expand update the header's expanded state and background before
        // notifying, so callbacks see the new visibility.
        header.setExpanded(false)
        header.background = mAccordianHideDrawable
        onCollapsed?.invoke()
    }

    fun expand() {
        header.setExpanded(true)
        expandedLayout.isVisible = true
        header.background = mAccordianShowDrawable
        onExpanded?.invoke()
    }

    fun showContent() {
        contentHolder.isVisible = true
        retryHolder.isVisible = false
        // Neither state method shows the loading holder; it is only hidden, both here and in
        // showRetry.
        loadingHolder.isVisible = false
    }

    fun showRetry() {
        contentHolder.isVisible = false
        retryHolder.isVisible = true
        loadingHolder.isVisible = false
    }

    fun setHeaderText(text: String) {
        // Looks up the text view inside the header on every call.
        header.findViewById<CustomTextView>(R.id.header_text).text = text
    }
}
