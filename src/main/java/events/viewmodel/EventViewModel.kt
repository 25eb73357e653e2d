/*
 * A list row for one event, holding the text, colour and sessions prepared by the event mapper.
 * bind pushes these values into the EventOrderingBinding and connects both the card tap and the
 * description links to the same callback with the item's id. equals and hashCode cover every
 * field, including the callback. A rebuilt item therefore counts as unchanged only when all its
 * data and the callback instance match.
 */
package events.viewmodel

import android.view.View
import app.format.setHtmlWithLinks
import app.format.setTextOrGone
import app.format.stripHtmlIndent
import app.ui.binding.EventOrderingBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.events.EventSession
import com.dalteza.fusionapplication.utility.tintDrawable
import com.dalteza.fusionapplication.common.base.list.ListItem

class EventViewModel(
    override var itemId: String,
    private val title: String?,
    private val description: String?,
    private val image: String?,
    private val costInfo: String,
    private val costColour: Int,
    private val location: String,
    private val lastTransactionDateTime: String?,
    private val eventOrderingInfoText: String,
    val sessionList: ArrayList<EventSession>?,
    private val onReadMoreClicked: (String) -> Unit
) : ListItem<EventOrderingBinding>() {

    /**
     * Every event row uses this one layout.
     */
    override var layoutId: Int = R.layout.item_event

    override fun bind(viewBinding: EventOrderingBinding, position: Int) {

        // The listener is set again on each bind, replacing any earlier one, so a recycled view
        // always reports this item's id.
        viewBinding.cardContainer.setOnClickListener {
            this.onReadMoreClick()
        }

        viewBinding.imageHeaderView.setContentWithImageUrl(
            title = title,
            subtitle = location,
            imageUrl = image
        )

        viewBinding.costLabel.text = costInfo
        // Reads the view's current background, tints it with the colour chosen by the mapper and
        // sets it back. The cost label then reflects sold-out, free or pending status.
        viewBinding.costLabel.background = viewBinding.costLabel.background.tintDrawable(costColour)
        viewBinding.eventOrderingInfo.text = eventOrderingInfoText

        // The description is stripped of HTML indentation before it is rendered, so rendering
        // works on the cleaned text rather than the raw field.
        val htmlParse = stripHtmlIndent(description)

        // Tapping the description goes to the same place as tapping the card.
        viewBinding.eventDescription.setHtmlWithLinks(htmlParse) {
            this.onDescriptionClick()
        }

        // A null date hides this view, and a value shows it, so rows without a booked date take no
        // space.
        viewBinding.lastTransactionDateTimeView.setTextOrGone(lastTransactionDateTime)
    }

    override fun createBinding(view: View): EventOrderingBinding {
        return EventOrderingBinding.bind(view)
    }

    /**
     * Both private click handlers pass itemId to the same callback, so the card and the
     * description cannot lead to different places.
     */
    private fun onReadMoreClick() {
        onReadMoreClicked.invoke(itemId)
    }

    private fun onDescriptionClick() {
        onReadMoreClicked.invoke(itemId)
    }

    /**
     * Fields are compared one by one, in the same order as the constructor.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventViewModel) return false
        if (itemId != other.itemId) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (image != other.image) return false
        if (costInfo != other.costInfo) return false
        if (costColour != other.costColour) return false
        if (location != other.location) return false
        if (lastTransactionDateTime != other.lastTransactionDateTime) return false
        if (eventOrderingInfoText != other.eventOrderingInfoText) return false
        // The session lists are compared element by element, so this result depends on how
        // EventSession defines equality.
        if (sessionList != other.sessionList) return false
        // Lambdas compare by identity, so two items built with different callback instances are
        // unequal even when all their data match.
        if (onReadMoreClicked != other.onReadMoreClicked) return false

        return true
    }

    /**
     * Mixes the same eleven fields as equals, using a multiplier of 31 and 0 for nulls, so equal
     * items always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + costInfo.hashCode()
        result = 31 * result + costColour
        result = 31 * result + location.hashCode()
        result = 31 * result + (lastTransactionDateTime?.hashCode() ?: 0)
        result = 31 * result + eventOrderingInfoText.hashCode()
        result = 31 * result + (sessionList?.hashCode() ?: 0)
        result = 31 * result + onReadMoreClicked.hashCode()
        return result
    }

    /**
     * Prints every field, including the full description and session list, which can make log
     * lines long.
     */
    override fun toString(): String {
        return "EventViewModel(itemId=$itemId, title=$title, description=$description, image=$image, costInfo=$costInfo, costColour=$costColour, location=$location, lastTransactionDateTime=$lastTransactionDateTime, eventOrderingInfoText=$eventOrderingInfoText, sessionList=$sessionList, onReadMoreClicked=$onReadMoreClicked)"
    }


}
