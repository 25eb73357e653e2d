/*
 * Displays one row of a vendor's opening hours: a day label beside its open and close time text,
 * both set exactly as given.
 */
package app.vendor.availability

import android.view.View
import app.ui.binding.AvailabilityBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.list.ListItem

data class AvailabilityItem(
    private val daysOfWeek: String,
    private val openCloseTime: String,
) : ListItem<AvailabilityBinding>() {
    /**
     * Rows with the same day label report the same itemId.
     */
    private var label = daysOfWeek
    private var layoutResId: Int = R.layout.vendor_availability_item

    override val itemId: String get() = label

    override val layoutId: Int get() = layoutResId

    override fun bind(viewBinding: AvailabilityBinding, position: Int) {
        viewBinding.dayOfWeekText.text = daysOfWeek
        viewBinding.availabilityText.text = openCloseTime
    }

    override fun createBinding(view: View): AvailabilityBinding =
        AvailabilityBinding.bind(view)
}
