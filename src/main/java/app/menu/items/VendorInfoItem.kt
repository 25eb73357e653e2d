/*
 * Shows a single fixed vendor-info row; tapping anywhere on it runs the given onClick callback.
 */
package app.menu.items

import android.view.View
import app.ui.binding.VendorInfoBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.list.ListItem

data class VendorInfoItem(private val onClick: () -> Unit) : ListItem<VendorInfoBinding>() {
    private var layoutResId: Int = R.layout.item_vendor_info
    /**
     * The key is a constant, so every VendorInfoItem reports the same itemId.
     */
    private var itemKey = "vendor_info"
    override val itemId: String get() = itemKey
    override val layoutId: Int get() = layoutResId

    override fun bind(viewBinding: VendorInfoBinding, position: Int) {
        viewBinding.root.setOnClickListener {
            onClick()
        }
    }

    override fun createBinding(view: View): VendorInfoBinding = VendorInfoBinding.bind(view)
}
