/*
 * Displays one product attribute as a title and value row, with the attribute name serving as its
 * list id.
 */
package adapter.items

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import app.ui.binding.AttributeRowBinding
import com.castellana200.castellana200.R
import app.format.setTextOrGone

data class AttributeAdapterItem(
    val name: String,
    val value: String?
) : ListItem<AttributeRowBinding>() {

    /**
     * Two attributes that share a name produce the same item id.
     */
    override val itemId: String
        get() = name
    override val layoutId: Int
        get() = R.layout.row_product_attribute

    override fun bind(viewBinding: AttributeRowBinding, position: Int) {
        viewBinding.titleView.setTextOrGone(name)
        viewBinding.amountView.setTextOrGone(value)
    }

    override fun createBinding(view: View) = AttributeRowBinding.bind(view)
}
