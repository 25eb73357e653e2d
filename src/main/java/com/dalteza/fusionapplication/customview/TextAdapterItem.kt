package com.dalteza.fusionapplication.customview

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import android.widget.TextView
import com.castellana200.castellana200.R
import app.ui.binding.TextItemBinding
import app.format.setTextOrGone

data class TextAdapterItem(private val text: String?) : ListItem<TextItemBinding>() {

    /**
     * A null text still gives a non-null itemId, while bind passes the null itself to
     * setTextOrGone.
     */
    override val itemId: String = text ?: "text"
    override val layoutId: Int = R.layout.row_text
    /**
     * This holds the view from the last bind. Until bind runs, updateText does nothing.
     */
    private var textView: TextView? = null  // Reference to the TextView

    override fun bind(viewBinding: TextItemBinding, position: Int) {
        // Keep the TextView from the binding
        textView = viewBinding.textView
        // Set the text
        textView?.setTextOrGone(text)
    }

    // Method to update the text at runtime
    fun updateText(newText: String) {
        // The stored text is unchanged, so a later bind shows the original text again.
        textView?.text = newText  // Update the text directly on the TextView
    }

    override fun createBinding(view: View): TextItemBinding =
        TextItemBinding.bind(view)

}
