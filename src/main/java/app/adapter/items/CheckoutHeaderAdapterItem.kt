/*
 * A header row for the checkout list that shows a single name as its title; the name is also the
 * item id, so headers with equal names get equal ids.
 */
package app.adapter.items

import android.view.View
import app.ui.binding.CheckoutHeaderRowBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.list.ListItem

data class CheckoutHeaderAdapterItem(val name: String) : ListItem<CheckoutHeaderRowBinding>() {
    override val layoutId: Int = R.layout.row_checkout_header
    override var itemId: String = name
    override fun createBinding(view: View): CheckoutHeaderRowBinding = CheckoutHeaderRowBinding.bind(view)

    override fun bind(viewBinding: CheckoutHeaderRowBinding, position: Int) {
        viewBinding.title.setText(name)
    }

}
