/*
 * Shows one loading bay booking as a request row. createBinding wraps the inflated
 * row_loading_bay_request view. bind fills the header, status, booking ID, date row and
 * cancellation row from the constructor values. The cancel and view-details buttons pass clicks
 * straight to the callbacks given by the list's owner, and no analytics event is tracked here.
 */
package app.services.loadingbay

import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import app.format.setTextOrGone
import app.ui.binding.RequestItemBinding
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.loadingbay.BayStatus
import com.dalteza.fusionapplication.utility.DateTimeUtil

/**
 * One row in the loading bay request list. itemId is the list key, and each bind sets every
 * field of the row.
 */
data class BayRequestAdapterItem(
    override var itemId: String,
    private val imageUrl: String,
    private val name: String,
    private val address: String,
    private val requestStatus: BayStatus?,
    private val bookingId: String,
    private val bookingDate: String,
    private val bookingTime: String,
    private val isCancellationAllowed: Boolean,
    private val cancellationWithin: Int,
    private val onCancel: () -> Unit,
    private val onViewDetails: () -> Unit,
) : ListItem<RequestItemBinding>() {

    @LayoutRes
    override val layoutId: Int = R.layout.row_loading_bay_request

    override fun createBinding(view: View): RequestItemBinding {
        return RequestItemBinding.bind(view)
    }

    override fun bind(viewBinding: RequestItemBinding, position: Int) {
        // context is needed for the localised status text and the duration formatting, and
        // resources for the string templates below.
        val context = viewBinding.root.context
        val resources = viewBinding.root.resources

        viewBinding.imageHeaderView.setContentWithImageUrl(
            title = name,
            subtitle = address,
            imageUrl = imageUrl
        )

        // requestStatus may be null, and then null is passed on in place of any status text.
        viewBinding.requestStatusLabel.setTextOrGone(requestStatus?.getFormattedText(context))
        viewBinding.requestIdLabel.text = bookingId

        viewBinding.requestDateRow.bind(
            title = bookingDate,
            subtitle = bookingTime,
            iconRes = R.drawable.ic_calendar
        )

        // cancellationRow and cancelRequestBtn use the same flag, so they are always shown or
        // hidden together.
        viewBinding.cancellationRow.isVisible = isCancellationAllowed

        // The row is filled even when it is hidden, so its text always matches this item. The
        // subtitle puts the formatted cancellationWithin value into the loading_bay_cancel_within
        // template as its format argument.
        viewBinding.cancellationRow.bind(
            title = resources.getString(R.string.loading_bay_cancellation_allowed),
            subtitle = resources.getString(
                R.string.loading_bay_cancel_within,
                DateTimeUtil.formatDurationShort(context, cancellationWithin)
            ),
            iconRes = R.drawable.ic_calendar_remove
        )

        viewBinding.cancelRequestBtn.isVisible = isCancellationAllowed

        // These listeners are replaced on each bind, so a reused view calls this item's callbacks
        // and not those of an earlier item.
        viewBinding.cancelRequestBtn.setOnClickListener {
            onCancel()
        }

        viewBinding.viewDetailsBtn.setOnClickListener {
            onViewDetails()
        }
    }
}
