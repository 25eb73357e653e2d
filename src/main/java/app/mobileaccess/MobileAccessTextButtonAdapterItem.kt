/*
 * A list row made of one text button. Its label, enabled state, optional style, margins and click
 * listener come from the constructor and are applied on bind.
 */
package app.mobileaccess

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.view.View
import android.view.ViewGroup
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.ButtonStyle
import app.ui.binding.RowMobileAccessTextBinding

/**
 * Text-button row. The item id is the caller's id, so each row is identified by that id rather than by
 * a shared constant.
 */
data class MobileAccessTextButtonAdapterItem(
    private val id: String,
    private val label: String,
    private val style: ButtonStyle? = null,
    private val noMargin: Boolean = false,
    private val isEnabled: Boolean = true,
    private val onClick: View.OnClickListener?
) : ListItem<RowMobileAccessTextBinding>() {

    override val layoutId = R.layout.row_mobile_access_text
    override val itemId: String = id

    /**
     * The listener may be null, which clears any listener that a recycled view still held.
     */
    override fun bind(viewBinding: RowMobileAccessTextBinding, position: Int) {
        viewBinding.root.setOnClickListener(onClick)
        viewBinding.root.setText(label)
        viewBinding.root.isEnabled = isEnabled

        // Margins are zeroed only when the layout params support margins; otherwise the flag has
        // no effect. A false flag leaves the margins as they are.
        if (noMargin) {
            (viewBinding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
            (viewBinding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
        }

        style?.let { viewBinding.root.applyStyle(it) }
    }

    override fun createBinding(view: View): RowMobileAccessTextBinding {
        return RowMobileAccessTextBinding.bind(view)
    }
}
