/*
 * A ListItem that binds a title and a checked state into a switch row and forwards each toggle to
 * action.
 */
package com.dalteza.fusionapplication.customview

import android.view.View
import app.ui.binding.SwitchRowBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.list.ListItem

/** A settings row of a title and a switch; action receives the switch's new state. */
class SwitchSettingItem(
    private val title: String,
    private val checked: Boolean,
    private val action: (Boolean) -> Unit
) : ListItem<SwitchRowBinding>() {

    override val itemId: String = title

    override val layoutId: Int = R.layout.item_setting_switch

    override fun createBinding(view: View): SwitchRowBinding = SwitchRowBinding.bind(view)

    override fun bind(viewBinding: SwitchRowBinding, position: Int) {
        // The listener is cleared first, so setting isChecked on a reused row does not call action
        // with a state the user did not choose.
        viewBinding.customSwitch.setOnCheckedChangeListener(null)
        viewBinding.switchLabel.text = title
        viewBinding.customSwitch.isChecked = checked
        viewBinding.customSwitch.setOnCheckedChangeListener { _, isChecked -> action(isChecked) }
    }
}
