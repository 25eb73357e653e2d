/*
 * A fixed heading row for an entry list: it inflates its own layout, uses one constant item id,
 * and binds nothing because the row shows only what its layout already holds.
 */
package app.mobileaccess

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.RowMobileAccessEntryListHeadingBinding

class EntryListHeadingItem : ListItem<RowMobileAccessEntryListHeadingBinding>() {
    override val layoutId = R.layout.row_mobile_access_entry_list_heading
    override val itemId: String = "EntryListHeading"
    override fun createBinding(view: View): RowMobileAccessEntryListHeadingBinding {
        return RowMobileAccessEntryListHeadingBinding.bind(view)
    }

    override fun bind(viewBinding: RowMobileAccessEntryListHeadingBinding, position: Int) {
        // No need for implementation
    }
}
