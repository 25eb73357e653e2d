/*
 * A list row that shows a booking's title, description and amount in three text labels;
 * createBinding wraps the row view and bind copies each string into its own label.
 */
package app.adapter.items

import android.view.View
import app.ui.binding.SummaryRowBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.list.ListItem

data class BookingAdapterItem(
    val title: String,
    val description: String,
    val amount: String,
) : ListItem<SummaryRowBinding>() {
    override val layoutId: Int = R.layout.row_booking_details
    /**
     * The title doubles as the item id, so two booking rows with the same title share one id.
     */
    override var itemId: String = title
    override fun createBinding(view: View): SummaryRowBinding = SummaryRowBinding.bind(view)

    override fun bind(viewBinding: SummaryRowBinding, position: Int) {
        viewBinding.titleLabel.setText(title)
        viewBinding.descriptionLabel.setText(description)
        viewBinding.amountLabel.setText(amount)
    }
}
