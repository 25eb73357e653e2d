/*
 * An expandable card that shows one visitor's details under a tappable header. The header toggles
 * expansion through setExpanded, then animates the arrow. While expanding, it scrolls the first
 * enclosing ScrollView toward the card. The header text comes either from count or from
 * bindVisitor, whichever was set last.
 */
package app.visitor

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ScrollView
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.vms.Visitor
import com.dalteza.fusionapplication.utility.UiHelper
import app.ui.binding.VisitorDetailsBinding
import app.format.scrollToView

class VisitorCardView(context: Context) : FrameLayout(context) {

    private val binding: VisitorDetailsBinding =
        VisitorDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Apply background color based on app colors
        val appColors =
            UiHelper.getAppComponent(context).colors()
        // The header colour is optional; without it the layout's own background stays.
        appColors.headerColor?.let { binding.header.setBackgroundColor(it.toInt()) }

        binding.header.setOnClickListener {
            setExpanded(!expanded)
            // Also animate arrow
            binding.arrowImage.rotation = if (expanded) 180f else 0f
            binding.arrowImage.animate().setDuration(250).rotationBy(180f)
                .setUpdateListener {
                    // Scroll the nearest enclosing ScrollView so the expanded card is visible
                    if (expanded) {
                        // Runs on every animation frame. It climbs ancestors to the first
                        // ScrollView and stops before any ancestor whose own parent is null.
                        var p = parent
                        while (p.parent != null) {
                            if (p is ScrollView) {
                                scrollToView(p, this)
                                break
                            }
                            p = p.parent
                        }
                    }
                }
        }
    }

    /**
     * Declared after init, but it is only read inside click and animation callbacks, so its false
     * initial value is already set by then.
     */
    private var expanded = false

    var count: Int = 1
        set(value) {
            field = value
            // Writes the same label as bindVisitor, replacing any name-based header.
            binding.visitorLabel.text = resources.getString(R.string.vms_visitor, value)
        }
    

    fun bindVisitor(index: Int, visitor: Visitor, isDarkMode: Boolean) {
        binding.visitorLabel.text =
            resources.getString(R.string.vms_submitted_visitor_header, index, visitor.name)
        binding.nameField.text = visitor.name
        binding.phoneField.text = visitor.phone
        binding.emailField.text = visitor.email
        binding.companyField.text = visitor.company
    }

    fun setExpanded(isExpanded: Boolean) {
        expanded = isExpanded
        binding.detailsContainer.visibility = if (isExpanded) VISIBLE else GONE
        binding.arrowImage.rotation = if (isExpanded) 0f else 180f
    }
}
