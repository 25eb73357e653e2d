/*
 * Describes one row in a list of request groups. It puts the group's title and count into the
 * row_tsr_request_group layout through CountGroupBinding, and when the row is tapped it passes the
 * row's itemId to the supplied callback.
 */
package com.dalteza.fusionapplication.feature.tsr.requestgroups.model

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.CountGroupBinding
import java.io.Serializable

data class TsrRequestGroupAdapterItem(
    override val itemId: String,
    private val title: String,
    private val count: Int,
    private val onClick: (String) -> Unit,
) : ListItem<CountGroupBinding>(), Serializable {

    override val layoutId: Int = R.layout.row_tsr_request_group

    override fun createBinding(view: View): CountGroupBinding = CountGroupBinding.bind(view)

    override fun bind(viewBinding: CountGroupBinding, position: Int) {
        viewBinding.groupLabel.text = title
        viewBinding.countLabel.text = count.toString()

        // The click listener is set on the whole row root and passes itemId, not title, so the
        // handler identifies the group by its id.
        viewBinding.root.setOnClickListener { onClick(itemId) }
    }
}
