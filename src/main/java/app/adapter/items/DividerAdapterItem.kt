/*
 * A divider row that has nothing to bind. Its id is a random UUID made for each instance, so two
 * divider items never get the same id even though they look the same.
 */
package app.adapter.items

import android.view.View
import app.ui.binding.DividerRowBinding
import com.castellana200.castellana200.R
import java.util.UUID
import com.dalteza.fusionapplication.common.base.list.ListItem

class DividerAdapterItem : ListItem<DividerRowBinding>() {
    override val layoutId: Int = R.layout.divider_adapter_item
    override var itemId: String = UUID.randomUUID().toString()
    override fun createBinding(view: View): DividerRowBinding = DividerRowBinding.bind(view)

    override fun bind(viewBinding: DividerRowBinding, position: Int) {
        // no-op
    }

}
