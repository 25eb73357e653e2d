/*
 * Shows one button for a set of external links after dropping unusable ones. A single link is
 * bound to the button directly. Several links set a title and open ExternalLinksSheet, optionally
 * logging an analytics event first. With no usable links the whole view is hidden, and setLinks
 * does the same binding without analytics.
 */
package com.dalteza.fusionapplication.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.ExternalLinks
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel
import app.ui.binding.ExternalLinksBinding
import com.dalteza.fusionapplication.utility.analytics.logEvent
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import app.format.findFragmentManager

class ExternalLinksView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Inflates the layout and attaches it to this FrameLayout when the view is constructed.
     */
    private val binding = ExternalLinksBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /** Shows the supported links on the button, or hides the view when there are none. */
    fun bindLinks(
        links: ExternalLinks?,
        eventName: EventName? = null,
        eventCategory: EventCategory? = null,
        onLinkSelected: OnLinkSelectedListener
    ) {
        // Keeps links with non-blank text. It drops deeplink-typed links (matched ignoring case)
        // that lack an Android deep link, and null links or fields give null.
        val supportedLinks = links
            ?.fields
            ?.filter { link ->
                link.btnText.isNotBlank() &&
                        !(link.linkType.equals("deeplink", ignoreCase = true) &&
                                link.androidDeepLinkField == null)
            }

        if (supportedLinks.isNullOrEmpty()) {
            // GONE, so the hidden view takes no layout space.
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        when {
            // With a single link there is no sheet and no analytics event; the click goes straight
            // to the listener.
            supportedLinks.size == 1 -> {
                binding.button.text = supportedLinks.first().btnText
                binding.button.setOnClickListener {
                    onLinkSelected.onLinkSelected(supportedLinks.first())

                }
            }

            supportedLinks.size > 1 -> {
                // A blank or missing title falls back to the external_links_cta string.
                binding.button.text = links?.title?.ifBlank { null }
                    ?: context.getString(R.string.external_links_cta)

                binding.button.setOnClickListener {
                    // Logs only when both the event name and the category are given.
                    eventName?.let { event ->
                        eventCategory?.let { category ->
                            logEvent(context, event, category)
                        }
                    }
                    // If no fragment manager is found, the click does nothing more.
                    context.findFragmentManager()?.let { fm ->
                        val sheet = ExternalLinksSheet.newInstance(supportedLinks)
                        // The listener is handed to the sheet directly and is not stored in its
                        // arguments.
                        sheet.listener = onLinkSelected
                        sheet.show(fm, null)
                    }
                }
            }
        }
    }

    fun interface OnLinkSelectedListener {
        fun onLinkSelected(link: ExternalLinksFieldsModel)
    }

    /**
     * Binds without analytics, since both event values stay null.
     */
    fun setLinks(links: ExternalLinks?, listener: OnLinkSelectedListener) {
        bindLinks(links = links, onLinkSelected = listener)
    }
}
