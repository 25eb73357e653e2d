/*
 * Describes one request row for a list: bind copies the title, id, type chip and the location,
 * date and submitter header rows into the row's binding. It also fills the details label with
 * clipped text whose see-more tap calls onClick with this item's id. The list gets the binding
 * from createBinding on the view inflated from layoutId, and only then calls bind.
 */
package com.dalteza.fusionapplication.feature.tsr.requests.model

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.HeaderWithIconView
import app.ui.binding.RequestDetailsBinding4
import app.format.ellipsizeText
import java.io.Serializable

data class TsrRequestAdapterItem(
    override val itemId: String,
    private val title: String,
    private val type: String?,
    private val location: HeaderWithIconView.Model,
    private val date: HeaderWithIconView.Model,
    private val submitter: HeaderWithIconView.Model,
    private val details: String?,
    private val seeMore: String,
    private val forceSeeMoreOn: Boolean,
    val onClick: (String) -> Unit,
) : ListItem<RequestDetailsBinding4>(), Serializable {

    override val layoutId: Int = R.layout.row_tsr_request

    override fun bind(viewBinding: RequestDetailsBinding4, position: Int) {
        viewBinding.requestTitleLabel.setText(title)
        // itemId is shown as the visible request id and is also the value passed to onClick.
        viewBinding.requestIdLabel.setText(itemId)
        viewBinding.statusChip.setText(type)
        viewBinding.locationRow.bindModel(location)
        viewBinding.dateRow.bindModel(date)
        viewBinding.personRow.bindModel(submitter)

        // Shows the details in at most two lines; tapping the "see more" link opens the request
        viewBinding.detailsLabel.ellipsizeText(
            details.orEmpty(),
            maxLines = 2,
            seeMoreText = seeMore,
            showSeeMore = forceSeeMoreOn
        ) {
            onClick.invoke(itemId)
        }
    }

    /**
     * Wraps a row view that is already inflated and does not inflate anything itself.
     */
    override fun createBinding(view: View): RequestDetailsBinding4 {
        return RequestDetailsBinding4.bind(view)
    }
}
