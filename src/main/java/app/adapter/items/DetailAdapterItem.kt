/*
 * A checkout details row with up to three icon headers for date, place and cost, each built from
 * an optional model; the item id is supplied by the caller.
 */
package app.adapter.items

import android.view.View
import androidx.core.view.isVisible
import app.ui.binding.CostDateLocationBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.HeaderWithIconView
import com.dalteza.fusionapplication.common.base.list.ListItem

data class DetailAdapterItem(
    override var itemId: String,
    private val dateModel: HeaderWithIconView.Model?,
    private val placeModel: HeaderWithIconView.Model?,
    private val costModel: HeaderWithIconView.Model?,
) : ListItem<CostDateLocationBinding>() {
    override val layoutId = R.layout.row_checkout_details

    override fun createBinding(view: View): CostDateLocationBinding = CostDateLocationBinding.bind(view)

    override fun bind(viewBinding: CostDateLocationBinding, position: Int) {
        // A sub-row is bound only when its model is present and is hidden when the model is null.
        // Visibility is set on every bind, so a reused view whose sub-row was hidden before shows
        // it again once a model is given.
        dateModel?.let { viewBinding.dateRow.bindModel(it) }
        viewBinding.dateRow.isVisible = dateModel != null

        placeModel?.let { viewBinding.placeRow.bindModel(it) }
        viewBinding.placeRow.isVisible = placeModel != null

        costModel?.let { viewBinding.costRow.bindModel(it) }
        viewBinding.costRow.isVisible = costModel != null
    }
}
