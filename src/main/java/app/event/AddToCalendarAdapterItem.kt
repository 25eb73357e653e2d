/*
 * A single list row holding an add-to-calendar button that runs the supplied callback on each
 * click.
 */
package app.event

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.AddToCalendarBinding

data class AddToCalendarAdapterItem(private val onClick: () -> Unit) : ListItem<AddToCalendarBinding>() {

    /**
     * The id is a fixed string, so every instance of this row reports the same itemId.
     */
    override var itemId: String = "add_to_calendar"
    override var layoutId: Int = R.layout.row_add_to_calendar

    override fun createBinding(view: View) = AddToCalendarBinding.bind(view)

    override fun bind(viewBinding: AddToCalendarBinding, position: Int) = with(viewBinding) {
        addToCalendarButton.setOnClickListener { onClick.invoke() }
    }
}
