package com.dalteza.fusionapplication.customview

import android.view.View
import app.ui.binding.RowFilterHeaderBinding
import com.dalteza.fusionapplication.common.base.list.ListItem
import com.castellana200.castellana200.R

/**
 * The row reports its own title as its section title.
 */
class FilterHeaderRow(private val title: String) : ListItem<RowFilterHeaderBinding>() {
    override val layoutRes: Int = R.layout.row_filter_header
    override val sectionTitle: String = title

    override fun bindViewHolder(viewBinding: RowFilterHeaderBinding, position: Int) {
        viewBinding.headerView.bind(title)
    }

    /**
     * Creates the binding once per view holder. bindViewHolder then fills it for each position.
     */
    override fun createViewHolder(view: View): RowFilterHeaderBinding {
        return RowFilterHeaderBinding.bind(view)
    }
}
