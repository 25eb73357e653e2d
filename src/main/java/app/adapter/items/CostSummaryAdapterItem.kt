/*
 * Feeds a cost breakdown into the cost summary view held in one row. Every nullable string is
 * passed straight to setSummary, isLoading is sent as the disabled flag, and the top padding can
 * be dropped once the summary is set.
 */
package app.adapter.items

import android.view.View
import app.ui.binding.OrderingCostSummaryRowBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.list.ListItem

data class CostSummaryAdapterItem(
    val subTotal: String?,
    val tax: String?,
    val taxName: String?,
    val taxInclusive: Boolean,
    val promotion: String?,
    val delivery: String?,
    val totalCost: String?,
    val promoCode: String?,
    val message: String?,
    val tip: String?,
    val isLoading: Boolean = false,
    val removeTopPadding: Boolean = false,
) : ListItem<OrderingCostSummaryRowBinding>() {
    override val layoutId = R.layout.row_ordering_cost_summary
    /**
     * The id is a fixed string, so any two of these rows in one list share the same id.
     */
    override var itemId = "CostSummaryViewModel"

    override fun createBinding(view: View): OrderingCostSummaryRowBinding = OrderingCostSummaryRowBinding.bind(view)

    override fun bind(viewBinding: OrderingCostSummaryRowBinding, position: Int) {
        viewBinding.costSummaryView.setSummary(
            subTotal = subTotal,
            tax = tax,
            taxName = taxName,
            includeTaxInSubTotal = taxInclusive,
            promotion = promotion,
            deliveryCost = delivery,
            total = totalCost,
            promoCode = promoCode,
            status = message,
            showTip = tip,
            isDisabled = isLoading)

        // Only the top padding is set to zero; the left, right and bottom values are read back
        // from the view and kept. When removeTopPadding is false the padding is not touched here.
        if (removeTopPadding) {
            viewBinding.costSummaryView.let {
                it.setPadding(it.paddingLeft, 0, it.paddingRight, it.paddingBottom)
            }
        }
    }
}
