/*
 * A tappable list row for a single document. bind shows its title and sends clicks on the row root
 * to onClick.
 */
package documents

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.CardTitleBinding

data class DocumentItem(
        private val title: String,
        private val onClick: () -> Unit
) : ListItem<CardTitleBinding>() {

    /**
     * The id comes from the title, so documents with the same title get the same id.
     */
    override var itemId: String = title
    override val layoutId: Int = R.layout.item_document

    override fun bind(viewBinding: CardTitleBinding, position: Int) {
        viewBinding.titleLabel.text = title
        viewBinding.root.setOnClickListener { onClick() }
    }

    override fun createBinding(itemView: View) = CardTitleBinding.bind(itemView)
}
