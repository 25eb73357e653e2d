/*
 * Single list row that forwards a tap on countLabel to onRemoveClicked. Its itemId is a constant,
 * so every instance reports the same id whatever lambda it holds.
 */
package adapter.items

import android.view.View
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.ui.binding.CountButtonBinding
import com.castellana200.castellana200.R

data class RemoveOptionAdapterItem(
    val onRemoveClicked: () -> Unit
) : ListItem<CountButtonBinding>() {
    interface Callback {
        fun onRemove()
    }


    override val itemId: String get() = "RemoveOptionViewModel"

    override val layoutId: Int get() = R.layout.row_remove_option

    override fun bind(viewBinding: CountButtonBinding, position: Int) {
        viewBinding.countLabel.setOnClickListener {
            onRemoveClicked()
        }
    }

    override fun createBinding(view: View): CountButtonBinding {
        return CountButtonBinding.bind(view)
    }
}
