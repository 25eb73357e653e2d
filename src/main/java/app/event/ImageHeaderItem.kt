package app.event

import android.view.View
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.ui.binding.ImageHeaderItemBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView

/**
 * View model as [ListItem] implementation for content populating an [AdjustableImageHeaderView].
 * This ViewModel is expected to create a view with [R.layout.item_image_header].
 *
 * @property title Header title
 * @property subtitle Header subtitle
 * @property imageUrl The image URL string
 */
data class ImageHeaderItem(
    private val title: String?,
    private val subtitle: String?,
    private val imageUrl: String?
) : ListItem<ImageHeaderItemBinding>() {
    /**
     * The title is the id. A null title gives an empty id, and headers with equal titles share an
     * id.
     */
    override val itemId: String = title ?: ""

    override val layoutId: Int = R.layout.item_image_header

    override fun bind(viewBinding: ImageHeaderItemBinding, position: Int) {
        viewBinding.eventDetailsHeader.setContentWithImageUrl(title, subtitle, imageUrl)
        // The text size is reapplied on every bind after the content is set, so a recycled header
        // always shows BIG text.
        viewBinding.eventDetailsHeader.setTextSize(AdjustableImageHeaderView.ImageHeaderTextSize.BIG)
    }

    override fun createBinding(view: View): ImageHeaderItemBinding =
        ImageHeaderItemBinding.bind(view)

    override fun toString(): String =
        "ImageHeaderViewModel(title=$title, subtitle=$subtitle, imageUrl=$imageUrl)"
}
