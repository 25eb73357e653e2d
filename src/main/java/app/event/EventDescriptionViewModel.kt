/*
 * A list row showing an event description with its HTML indentation removed, through
 * setTextOrGone.
 */
package app.event

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.EventAboutBinding
import app.format.setTextOrGone
import app.format.stripHtmlIndent

data class EventDescriptionViewModel(
    private val description: String?
): ListItem<EventAboutBinding>() {

    override var itemId: String = "description"
    override var layoutId: Int = R.layout.view_event_description

    override fun createBinding(view: View) = EventAboutBinding.bind(view)

    override fun bind(viewBinding: EventAboutBinding, position: Int) {
        // stripHtmlIndent is called on the nullable description directly, so a null description
        // reaches it without a check here.
        viewBinding.eventDescription.setTextOrGone(description.stripHtmlIndent())
    }
}
