/*
 * Support screen row whose two buttons forward taps to the onRegister and onContact lambdas.
 * Unlike the getters in the other items, itemId and layoutId are stored values set once per
 * instance, and every instance shares the same id.
 */
package support

import android.view.View
import app.ui.binding.SupportButtonsBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.list.ListItem

data class ButtonControlsAdapterItem(
    val onRegister: () -> Unit,
    val onContact: () -> Unit
) : ListItem<SupportButtonsBinding>() {

    override val itemId = "ButtonControlsAdapterItem"

    override val layoutId = R.layout.item_button_controls

    override fun bind(viewBinding: SupportButtonsBinding, position: Int) {
        viewBinding.registerAccessButton.setOnClickListener {
            onRegister()
        }
        viewBinding.contactSupportButton.setOnClickListener {
            onContact()
        }
    }

    override fun createBinding(view: View): SupportButtonsBinding =
        SupportButtonsBinding.bind(view)
}
