/*
 * Shows one product line of a past order, its name and count. OrderHistoryAdapterItem places these
 * rows in its nested product list.
 */
package app.orderhistory

import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.ProductSummaryBinding
import app.format.setTextOrGone
import listitems.SimpleListItem
import java.util.UUID

data class OrderHistoryProductAdapterItem(
    private val id: String?,
    private val name: String?,
    private val count: String
) : SimpleListItem<ProductSummaryBinding>() {

    override var layoutId: Int = R.layout.row_order_history_product

    // Products without an id get a random one
    override var stableId: String = id ?: UUID.randomUUID().toString()

    override fun bindView(viewBinding: ProductSummaryBinding, position: Int) {
        viewBinding.productTitle.setTextOrGone(name)
        viewBinding.productCount.setTextOrGone(count)
    }

    override fun createBinding(view: View): ProductSummaryBinding {
        return ProductSummaryBinding.bind(view)
    }
}
