/*
 * A list row that shows when event registration opens. The open-date string is both the row's
 * label and its item id, so two rows with the same date text share an id.
 */
package app.event

import android.view.View
import app.ui.binding.InfoLabelBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.list.ListItem

class EventRegistrationOpensItem(private val openDate: String) :
    ListItem<InfoLabelBinding>() {

    override val layoutId: Int
        get() = R.layout.row_event_registration_opens

    override val itemId: String
        get() = openDate

    override fun bind(viewBinding: InfoLabelBinding, position: Int) {
        viewBinding.infoLabel.setLabel(openDate)
    }

    override fun createBinding(view: View): InfoLabelBinding {
        return InfoLabelBinding.bind(view)
    }

}
