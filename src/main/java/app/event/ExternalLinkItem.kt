package app.event

import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.events.EventDetails
import com.dalteza.fusionapplication.utility.ExternalLinkHelper
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import app.ui.binding.ExternalLinksItemBinding
import com.dalteza.fusionapplication.common.base.list.ListItem

/**
 * View model as [ListItem] implementation for an external links view. This ViewModel is expected
 * to create a view with [R.layout.row_external_links].
 *
 * @property eventDetails The data that is to be used to populate the view.
 */
data class ExternalLinkItem(
    private val eventDetails: EventDetails
) : ListItem<ExternalLinksItemBinding>() {
    /**
     * Every instance shares this id, so two of these items in one list would be treated as the
     * same item.
     */
    override val itemId: String = "external_links" // A safe singleton ID

    override val layoutId: Int = R.layout.row_external_links

    override fun bind(viewBinding: ExternalLinksItemBinding, position: Int) {
        // The context comes from the bound view and is used later, when a link is clicked.
        val context = viewBinding.root.context
        // Each link click passes the link with the event-name and event parameter keys and the
        // event category from the analytics model.
        viewBinding.externalLinksView.bindLinks(
            eventDetails.externalLinks,
            onLinkSelected = { link ->
                ExternalLinkHelper.handleExternalLink(
                    context,
                    link,
                    EventParameter.EVENT_NAME.key,
                    eventDetails.title,
                    EventParameter.EVENT.key,
                    EventCategory.EVENT.key,
                    eventDetails.eventId,
                    null
                )
            }
        )
    }

    override fun createBinding(view: View): ExternalLinksItemBinding =
        ExternalLinksItemBinding.bind(view)

    override fun toString(): String = "ExternalLinkItemViewModel(eventDetails=$eventDetails)"
}
