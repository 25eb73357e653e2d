/*
 * Inflates the row layout into itself in either constructor and writes the title into its text
 * view through bind, the one place that text is set.
 */
package com.dalteza.fusionapplication.customview.accordian

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ui.binding.AccordionNavItemBinding
import com.dalteza.fusionapplication.customview.CustomLinearLayout

/** A row of an accordion that leads to another screen; a required item's title ends with an asterisk. */
class AccordionNavItem : CustomLinearLayout {
    private val binding: AccordionNavItemBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = AccordionNavItemBinding.inflate(LayoutInflater.from(context), this)
    }

    constructor(context: Context, title: String?, layoutType: String) : super(context, layoutType) {
        binding = AccordionNavItemBinding.inflate(LayoutInflater.from(context), this)
        // Rows built from code start as not required; call bind again to mark one.
        bind(title, false)
    }

    fun bind(title: String?, isRequired: Boolean) {
        // A null title shows just " *" when required, and stays null otherwise.
        binding.navText.text = if (isRequired) "${title.orEmpty()} *" else title
    }
}
