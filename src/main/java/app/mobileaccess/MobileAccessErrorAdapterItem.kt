/*
 * A list row that shows an error with an optional image, title and caption. Each part is hidden
 * when its value is null. The title is read as HTML and the caption as plain text.
 */
package app.mobileaccess

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.graphics.drawable.Drawable
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.RowMobileAccessErrorBinding
import app.format.fromHtml
import app.format.setTextOrGone

/**
 * Because this is a data class, two items with the same image, title and text are equal.
 */
data class MobileAccessErrorAdapterItem(
    private val image: Drawable?,
    private val title: String?,
    private val text: String?
) : ListItem<RowMobileAccessErrorBinding>() {

    override val layoutId = R.layout.row_mobile_access_error
    override val itemId: String = "MobileAccessError"

    override fun bind(viewBinding: RowMobileAccessErrorBinding, position: Int) {
        image?.let {
            viewBinding.mobileAccessErrorImage.setImageDrawable(it)
            viewBinding.mobileAccessErrorImage.visibility = View.VISIBLE
        } ?: run {
            viewBinding.mobileAccessErrorImage.visibility = View.GONE
        }

        // A null title skips fromHtml and reaches setTextOrGone as null.
        viewBinding.mobileAccessErrorTitle.setTextOrGone(title?.fromHtml())
        viewBinding.mobileAccessErrorCaption.setTextOrGone(text)
    }

    override fun createBinding(view: View): RowMobileAccessErrorBinding {
        return RowMobileAccessErrorBinding.bind(view)
    }
}
