/*
 * Shows a text in an info label view and sets that view's state. The text is also the item id, so
 * two rows with the same text but different states share one id.
 */
package app.adapter.items

import android.view.View
import app.ui.binding.InfoLabelRowBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.InfoLabelView
import com.dalteza.fusionapplication.common.base.list.ListItem

data class InfoLabelAdapterItem(val label: String, val state: InfoLabelView.State) : ListItem<InfoLabelRowBinding>() {
    override val layoutId: Int = R.layout.row_info_label
    override var itemId: String = label
    override fun createBinding(view: View): InfoLabelRowBinding = InfoLabelRowBinding.bind(view)

    override fun bind(viewBinding: InfoLabelRowBinding, position: Int) {
        viewBinding.infoLabel.setLabel(label)
        viewBinding.infoLabel.setState(state)
    }
}
