/*
 * A list row that shows a heading title above the document categories. It has no click handling.
 */
package documents

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.DocumentLibraryHeadingBinding

data class DocumentLibraryHeadingItem(
        private val title: String
) : ListItem<DocumentLibraryHeadingBinding>() {

    /**
     * The id is the title, so headings with the same text share an id.
     */
    override var itemId: String = title
    override val layoutId: Int = R.layout.item_document_category_heading

    override fun bind(viewBinding: DocumentLibraryHeadingBinding, position: Int) {
        viewBinding.titleLabel.text = title
    }

    override fun createBinding(itemView: View) = DocumentLibraryHeadingBinding.bind(itemView)
}
