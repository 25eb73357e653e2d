/*
 * Binds one filter option to a radio-button row and passes the option to onRadioItemSelect
 * whenever the button's checked state changes. Row taps are forwarded to the button through
 * performClick.
 */
package app.filter

import android.view.View
import android.widget.CompoundButton
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.feature.filter.model.FilterOption
import app.ui.binding.RadioOptionBinding
import listitems.SimpleListItem

class FilterRadioItem<T>(
    private val filterOption: FilterOption<T>,
    private val onRadioItemSelect: (FilterOption<T>) -> Unit
) : SimpleListItem<RadioOptionBinding>() {

    override val layoutId: Int = R.layout.row_filter_radio
    /**
     * The id comes from the label, so options with equal labels in one list share a stable id.
     */
    override var stableId: String = filterOption.label

    @Suppress("UNUSED_PARAMETER")
    private fun onRowClick(viewBinding: RadioOptionBinding, view: View) {
        viewBinding.radioButton.performClick()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRadioChecked(view: CompoundButton, checked: Boolean) {
        onRadioItemSelect(filterOption)
    }

    override fun bindView(viewBinding: RadioOptionBinding, position: Int) {
        // Cleared first so that assigning isChecked on a reused row, which fires CompoundButton's
        // change listener, does not call onRadioChecked. The handler is reattached only after the
        // state is set.
        viewBinding.radioButton.setOnCheckedChangeListener(null)
        viewBinding.labelView.text = filterOption.label
        viewBinding.radioButton.isChecked = filterOption.isSelected
        viewBinding.root.setOnClickListener { view -> onRowClick(viewBinding, view) }
        viewBinding.radioButton.setOnCheckedChangeListener(::onRadioChecked)
    }

    override fun createBinding(view: View): RadioOptionBinding {
        return RadioOptionBinding.bind(view)
    }
}
