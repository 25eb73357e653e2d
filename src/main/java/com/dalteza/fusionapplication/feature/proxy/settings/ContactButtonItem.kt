/*
 * A settings row that holds only a contact button. Each bind attaches the owner's callback to that
 * button, replacing any listener from an earlier bind.
 */
package com.dalteza.fusionapplication.feature.proxy.settings

import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.ItemSettingButtonsBinding
import com.dalteza.fusionapplication.common.base.list.ListItem

class ContactButtonItem(private val onContactClicked: () -> Unit) : ListItem<ItemSettingButtonsBinding>() {
    /**
     * Every instance has this same fixed id.
     */
    override var itemId = "ButtonsAdapterItem"
    override val layoutId = R.layout.item_setting_buttons

    override fun createBinding(view: View) = ItemSettingButtonsBinding.bind(view)

    override fun bind(viewBinding: ItemSettingButtonsBinding, position: Int) {
        viewBinding.contactButton.setOnClickListener {
            onContactClicked()
        }
    }
}
