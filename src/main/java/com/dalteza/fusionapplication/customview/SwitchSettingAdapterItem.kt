/*
 * A list row showing a labelled switch; its label doubles as itemId, so two items with the same
 * label share an id, and bind resets the recycled view's switch each time before wiring the
 * callback.
 */
package com.dalteza.fusionapplication.customview

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.SwitchRowBinding

data class SwitchSettingAdapterItem(
    private val label: String,
    private val isEnabled: Boolean,
    private val onSwitchChecked: (String) -> Unit
) : ListItem<SwitchRowBinding>() {

    override val itemId: String = label

    override val layoutId: Int = R.layout.item_setting_switch

    override fun bind(viewBinding: SwitchRowBinding, position: Int) {
        // Remove the listener before restoring the state
        viewBinding.customSwitch.setOnCheckedChangeListener(null)
        // Set label and initial state
        viewBinding.switchLabel.text = label
        // Setting isChecked fires any attached listener, so without the earlier clear a recycled
        // row would call the previous item's callback here.
        viewBinding.customSwitch.isChecked = isEnabled
        // Set the listener
        viewBinding.customSwitch.setOnCheckedChangeListener {
                // Only the label reaches the callback; the new checked value is ignored.
                _, _ ->
            onSwitchChecked(itemId)
        }
    }

    override fun createBinding(view: View): SwitchRowBinding =
        SwitchRowBinding.bind(view)

}
