/*
 * Binds one filter option to a checkbox row and reports each toggle, with its new checked state,
 * to onCheckChanged. A tap anywhere on the row is forwarded to the checkbox, so row taps and
 * direct taps reach the owner by the same path.
 */
package app.filter

import android.view.View
import android.widget.CompoundButton
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.feature.filter.model.FilterOption
import app.ui.binding.CheckboxLabelBinding
import listitems.SimpleListItem

class FilterCheckboxItem<T>(
    private val filterOption: FilterOption<T>,
    private val onCheckChanged: (FilterOption<T>, Boolean) -> Unit
) : SimpleListItem<CheckboxLabelBinding>() {

    override val layoutId: Int = R.layout.row_filter_checkbox
    /**
     * The id comes from the label, so two options with the same label in one list share a stable
     * id.
     */
    override var stableId: String = filterOption.label

    @Suppress("UNUSED_PARAMETER")
    private fun onRowClick(viewBinding: CheckboxLabelBinding, view: View) {
        viewBinding.checkBox.performClick()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCheckedChange(button: CompoundButton, checked: Boolean) {
        onCheckChanged(filterOption, checked)
    }

    override fun bindView(viewBinding: CheckboxLabelBinding, position: Int) {
        // The listener is cleared before isChecked is set from the option, and onCheckedChange is
        // attached only after that.
        viewBinding.checkBox.setCustomOnCheckedChangeListener(null)
        viewBinding.labelView.text = filterOption.label
        viewBinding.checkBox.isChecked = filterOption.isSelected
        viewBinding.root.setOnClickListener { view -> onRowClick(viewBinding, view) }
        viewBinding.checkBox.setCustomOnCheckedChangeListener(::onCheckedChange)
    }

    override fun createBinding(view: View): CheckboxLabelBinding {
        return CheckboxLabelBinding.bind(view)
    }
}
