/*
 * Shows one concierge request as a request card. createBinding wraps the inflated
 * row_concierge_request view, and bind copies the request's header, status, date and ID into it
 * and wires its two buttons. Each click logs an analytics event under the concierge category, then
 * calls the callback given by the list's owner.
 */
package app.services.concierge

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import app.ui.binding.RequestCardBinding
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.track

/**
 * One row in the concierge request list. itemId is the list key, and bind sets every label,
 * colour and visibility on each bind.
 */
data class ConciergeRequestAdapterItem(
    override var itemId: String,
    private val imageUrl: String,
    private val name: String,
    private val status: String,
    @ColorInt private val statusColour: Int,
    private val requestDate: String,
    private val requestId: String,
    private val isLoan: Boolean,
    private val onViewDetails: () -> Unit,
    private val onViewQR: () -> Unit,
) : ListItem<RequestCardBinding>() {

    @LayoutRes
    override val layoutId: Int = R.layout.row_concierge_request

    override fun createBinding(view: View): RequestCardBinding {
        return RequestCardBinding.bind(view)
    }

    override fun bind(viewBinding: RequestCardBinding, position: Int) {
        viewBinding.imageHeaderView.setContentWithImageUrl(
            title = name,
            imageUrl = imageUrl,
        )
        viewBinding.requestStatusLabel.text = status
        // statusColour must be a resolved colour int, as @ColorInt marks it, not a colour resource
        // ID, or the text gets a wrong colour.
        viewBinding.requestStatusLabel.setTextColor(statusColour)
        viewBinding.requestDateLabel.text = requestDate
        viewBinding.requestIdLabel.text = requestId
        // The QR button is shown only for loans. Its listener below is still set, but a hidden
        // button cannot be tapped.
        viewBinding.viewQrBtn.isVisible = isLoan

        // Listeners are set again on every bind, so a view that showed another item before calls
        // this item's callbacks.
        viewBinding.viewDetailsButton.setOnClickListener {
            // The event is tracked before the callback runs, so it is logged even if the callback
            // leaves the screen.
            viewBinding.root.context.track(EventName.SERVICES_VIEW_DETAILS, EventCategory.CONCIERGE)
            onViewDetails()
        }

        viewBinding.viewQrBtn.setOnClickListener {
            viewBinding.root.context.track(EventName.SERVICES_VIEW_QR, EventCategory.CONCIERGE)
            onViewQR()
        }
    }
}
