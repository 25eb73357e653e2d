package documents

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.DocumentLibraryHeadingBinding

data class DocumentLibraryHeadingItem(
        private val title: String
) : ListItem<DocumentLibraryHeadingBinding>() {

    /**
     * The id is the title, so headings with equal titles share an id.
     */
    override var itemId: String = title
    override val layoutResource: Int = R.layout.item_document_category_heading

    override fun bindView(viewBinding: DocumentLibraryHeadingBinding, position: Int) {
        viewBinding.titleLabel.text = title
    }

    override fun createViewBinding(itemView: View) = DocumentLibraryHeadingBinding.bind(itemView)
}
