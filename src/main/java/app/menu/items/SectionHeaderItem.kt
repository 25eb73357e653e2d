/*
 * Wraps a section heading for a list. bind hands the title, optional subtitle, action label and
 * click listener straight to the header view in one setData call, and the title doubles as the
 * item id.
 */
package app.menu.items

import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.ListSectionHeaderView.OnSectionHeaderClickListener
import app.ui.binding.MenuHeaderBinding
import com.dalteza.fusionapplication.common.base.list.ListItem

class SectionHeaderItem(
    val title: String,
    private val subtitle: String? = null,
    private val actionLabel: String? = null,
    private val action: OnSectionHeaderClickListener? = null,
) : ListItem<MenuHeaderBinding>() {
    /**
     * Headers that share a title report the same itemId.
     */
    private var label = title
    private var layoutResId: Int = R.layout.row_menu_header

    override val itemId: String get() = label

    override val layoutId: Int get() = layoutResId

    override fun bind(viewBinding: MenuHeaderBinding, position: Int) {
        viewBinding.headerView.setData(title, subtitle, actionLabel, action)
    }

    override fun createBinding(view: View): MenuHeaderBinding = MenuHeaderBinding.bind(view)
}
