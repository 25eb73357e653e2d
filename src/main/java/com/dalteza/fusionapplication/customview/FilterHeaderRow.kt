package com.dalteza.fusionapplication.customview

import android.view.View
import app.ui.binding.RowFilterHeaderBinding
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.castellana200.castellana200.R

/**
 * The row reports its own title as its item id.
 */
class FilterHeaderRow(private val title: String) : ListItem<RowFilterHeaderBinding>() {
    override val layoutId: Int = R.layout.row_filter_header
    override val itemId: String = title

    override fun bind(viewBinding: RowFilterHeaderBinding, position: Int) {
        viewBinding.headerView.bind(title)
    }

    /**
     * Creates the binding once per view holder. bind then fills it for each position.
     */
    override fun createBinding(view: View): RowFilterHeaderBinding {
        return RowFilterHeaderBinding.bind(view)
    }
}
