/*
 * Binds a header row whose text is the given title. The title also serves as the row's item id, so
 * two headers with the same title share an id.
 */
package app.cart.addon

import android.view.View

import app.ui.binding.RowAddonsHeaderBinding

import com.castellana200.castellana200.R

import com.dalteza.fusionapplication.common.base.list.ListItem

data class AddonsHeaderAdapterItem(private val title: String) : ListItem<RowAddonsHeaderBinding>() {

  override val itemId = title

  override val layoutId = R.layout.row_addons_header

  override fun createBinding(view: View): RowAddonsHeaderBinding =
    RowAddonsHeaderBinding.bind(view)

  override fun bind(viewBinding: RowAddonsHeaderBinding, position: Int) {
    viewBinding.headerTitle.text = title
  }
}
