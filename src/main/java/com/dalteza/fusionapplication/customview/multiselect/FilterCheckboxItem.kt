/*
 * Binds one row of a filter list: a label plus a checkbox showing the checked state fixed at
 * construction. Each toggle is reported to onSelect as itemId and the new state.
 */
package com.dalteza.fusionapplication.customview.multiselect

import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.CheckboxLabelBinding
import com.dalteza.fusionapplication.common.base.list.ListItem

class FilterCheckboxItem(
    override var itemId: String,
    private val title: String,
    private val checked: Boolean,
    private val onSelect: (String, Boolean) -> Unit,
) : ListItem<CheckboxLabelBinding>() {

    private var layoutResId = R.layout.row_filter_checkbox

    override val layoutId: Int get() = layoutResId
    override fun createBinding(view: View): CheckboxLabelBinding =
        CheckboxLabelBinding.bind(view)

    override fun bind(viewBinding: CheckboxLabelBinding, position: Int) {
        // The listener is cleared first so that setting isChecked below on a reused row is not
        // reported through an earlier row's callback.
        viewBinding.checkBox.setCustomOnCheckedChangeListener(null)
        viewBinding.labelView.text = title
        viewBinding.checkBox.isChecked = checked
        // A tap anywhere on the row toggles the checkbox, so the change reaches onSelect through
        // the same listener.
        viewBinding.root.setOnClickListener {
            viewBinding.checkBox.performClick()
        }
        viewBinding.checkBox.setCustomOnCheckedChangeListener { _, isChecked ->
            onSelect(itemId, isChecked)
        }
    }
}
