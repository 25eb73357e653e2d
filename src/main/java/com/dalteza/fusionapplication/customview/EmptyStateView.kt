/*
 * A FrameLayout that inflates its empty-state layout into itself and shows or hides each part from
 * what it is given. The image hides when null and each text hides when null or empty. The spinner
 * follows a flag, and the button follows whether a listener is set. setState applies every part in
 * one call; showEmptyState passes straight through to it, and showEmptyResults does too but never
 * passes a listener.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.ui.binding.EmptyStateBinding
import attrs.StyleableAttrs

/** An image, a title, a subtitle, an optional button and a loading spinner, for lists with nothing to show. */
class EmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun interface Listener {
        fun onAction()
    }

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view during
     * construction.
     */
    private val binding = EmptyStateBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The button's word comes from the layout that holds the view, as app:label.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.EmptyStateView)
        // getString returns null when the attribute is absent, which leaves the button without
        // text until setState supplies some.
        binding.emptyStateButton.text = typedArray.getString(0)
        typedArray.recycle()
    }

    fun setImage(image: Drawable?) {
        binding.emptyStateImage.setImageDrawable(image)
        binding.emptyStateImage.isVisible = image != null
    }

    fun setTitle(title: CharSequence?) {
        binding.emptyStateTitle.text = title
        binding.emptyStateTitle.isVisible = !title.isNullOrEmpty()
    }

    fun setSubtitle(subtitle: CharSequence?) {
        binding.emptyStateSubtitle.text = subtitle
        binding.emptyStateSubtitle.isVisible = !subtitle.isNullOrEmpty()
    }

    fun setShowLoader(show: Boolean) {
        binding.progressBar.isVisible = show
    }

    /** The button shows only while a listener is set. */
    fun setListener(listener: Listener?) {
        binding.emptyStateButton.isVisible = listener != null
        // The click handler reads the listener captured here, so with a null listener a click does
        // nothing even if the button were shown.
        binding.emptyStateButton.setOnClickListener { listener?.onAction() }
    }

    @JvmOverloads
    fun setState(
        image: Drawable?,
        title: CharSequence?,
        subtitle: CharSequence? = null,
        buttonText: CharSequence? = null,
        isLoading: Boolean = false,
        listener: Listener? = null
    ) {
        setImage(image)
        setTitle(title)
        setSubtitle(subtitle)
        setShowLoader(isLoading)
        setListener(listener)
        // Runs after setListener, so text given here replaces the label from the layout. A null
        // keeps the current text, which may come from an earlier call.
        if (buttonText != null) binding.emptyStateButton.text = buttonText
    }

    @JvmOverloads
    fun showEmptyState(
        image: Drawable?,
        title: CharSequence?,
        subtitle: CharSequence? = null,
        buttonText: CharSequence? = null,
        isLoading: Boolean = false,
        listener: Listener? = null
    ) = setState(image, title, subtitle, buttonText, isLoading, listener)

    /**
     * Because no listener is passed, setState hides the button.
     */
    @JvmOverloads
    fun showEmptyResults(
        image: Drawable?,
        title: CharSequence?,
        subtitle: CharSequence? = null,
        isLoading: Boolean = false
    ) = setState(image, title, subtitle, isLoading = isLoading)
}
