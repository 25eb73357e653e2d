/*
 * A list row that shows one block of description text for the documents screen.
 */
package documents

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.DescriptionBinding

data class DocumentInfoItem(
        private val description: String
) : ListItem<DescriptionBinding>() {

    /**
     * The id is fixed, so every instance has the same id, whatever its description.
     */
    override var itemId: String = "DescriptionInfo"
    override val layoutId: Int = R.layout.item_document_info

    override fun bind(viewBinding: DescriptionBinding, position: Int) {
        viewBinding.descriptionLabel.text = description
    }

    override fun createBinding(itemView: View) = DescriptionBinding.bind(itemView)
}
