/*
 * Shows a total-cost string in a single label row, with createBinding producing the binding that
 * bind fills.
 */
package app.adapter.items

import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.AmountLabelBinding
import com.dalteza.fusionapplication.common.base.list.ListItem

data class TotalCostAdapterItem(private val amount: String) : ListItem<AmountLabelBinding>() {

    /**
     * The amount text doubles as the id, so two rows with equal amounts report the same itemId.
     */
    private var stableId: String = amount
    private var layoutRes: Int = R.layout.row_total_cost

    override val itemId: String get() {
        return this.stableId
    }

    override val layoutId: Int get() {
        return this.layoutRes
    }

    override fun bind(viewBinding: AmountLabelBinding, position: Int) {
        viewBinding.amountLabel.text = amount
    }

    override fun createBinding(view: View): AmountLabelBinding {
        return AmountLabelBinding.bind(view)
    }
}
