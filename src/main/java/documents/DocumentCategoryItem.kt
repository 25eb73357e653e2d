/*
 * A tappable list row that shows a document category title. bind sets the label and sends clicks
 * on the whole row to onClick.
 */
package documents

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.TitleCardBinding

data class DocumentCategoryItem(
        private val title: String,
        private val onClick: () -> Unit
) : ListItem<TitleCardBinding>() {

    /**
     * The id is the title, so two categories with the same title share one id.
     */
    override var itemId: String = title
    override val layoutId: Int = R.layout.item_document_category

    override fun bind(viewBinding: TitleCardBinding, position: Int) {
        viewBinding.titleLabel.text = title
        viewBinding.root.setOnClickListener { onClick() }
    }

    override fun createBinding(itemView: View): TitleCardBinding {
        return TitleCardBinding.bind(itemView)
    }
}
