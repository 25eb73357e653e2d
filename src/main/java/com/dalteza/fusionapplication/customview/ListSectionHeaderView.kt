/*
 * A FrameLayout holding an inflated section header whose title, subtitle and action text all go
 * through setTextOrGone. setHeader, setContent and bind all lead to setData. bind wraps its
 * ActionListener in the click-listener type and always passes a null subtitle.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.format.setTextOrGone
import app.ui.binding.SectionHeaderBinding

/** A list section header: a title, an optional subtitle and an optional action on the right. */
class ListSectionHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun interface OnSectionHeaderClickListener {
        fun onSectionHeaderClick()
    }

    fun interface ActionListener {
        fun onAction()
    }

    private val binding = SectionHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    /** The action shows only with both a label and a listener. */
    @JvmOverloads
    fun setData(
        title: CharSequence?,
        subtitle: CharSequence? = null,
        actionLabel: CharSequence? = null,
        action: OnSectionHeaderClickListener? = null
    ) {
        binding.headerTitleView.setTextOrGone(title)
        binding.subHeaderView.setTextOrGone(subtitle)
        // takeIf passes null in place of the label whenever no action is given.
        binding.headerActionView.setTextOrGone(actionLabel.takeIf { action != null })
        // The click handler is replaced on every call, and with a null action a click does
        // nothing.
        binding.headerActionView.setOnClickListener { action?.onSectionHeaderClick() }
    }

    @JvmOverloads
    fun setHeader(
        title: CharSequence?,
        subtitle: CharSequence? = null,
        actionLabel: CharSequence? = null,
        action: OnSectionHeaderClickListener? = null
    ) = setData(title, subtitle, actionLabel, action)

    /**
     * Passes only the title, so the subtitle and the action label are set to null.
     */
    fun setContent(title: CharSequence?) = setData(title)

    @JvmOverloads
    fun bind(label: CharSequence?, actionTitle: CharSequence? = null, actionCallback: ActionListener? = null) =
        setData(label, null, actionTitle, actionCallback?.let { OnSectionHeaderClickListener(it::onAction) })
}
