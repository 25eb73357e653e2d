/*
 * A placeholder row for an empty list, with an optional action button and an optional contact
 * support link, each shown only when its listener was given. Binding keeps a reference to the
 * action button, so a click can lock it and stopLoading can unlock it later. Calling stopLoading
 * before the first bind does nothing, because the reference is still null.
 */
package app.mobileaccess

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.graphics.drawable.Drawable
import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.ProgressBarImageButton
import app.ui.binding.RowMobileAccessEmptyListBinding
import timber.log.Timber

class MobileAccessEmptyListItem(
    private val actionButtonLabel: String,
    private val icon: Drawable?,
    private val labelColor: Int,
    private val iconSize: Int,
    private val textSize: Int,
    private val onActionClick: OnPrimaryClickListener?,
    private val onContactSupportClick: OnSecondaryClickListener?
) : ListItem<RowMobileAccessEmptyListBinding>() {

    override val layoutId = R.layout.row_mobile_access_empty_list
    override val itemId: String = "MobileAccessEmptyList"

    /**
     * Set on each bind and kept so that stopLoading can reach the button after the click.
     */
    private var actionButton: ProgressBarImageButton? = null

    override fun bind(viewBinding: RowMobileAccessEmptyListBinding, position: Int) {
        actionButton = viewBinding.emptyAction
        // The click handler disables the button before it calls the listener. A second tap
        // therefore cannot fire the listener again until stopLoading enables the button.
        actionButton?.setup(actionButtonLabel, labelColor, iconSize, icon) {
            Timber.d("actionButton: $actionButton")
            actionButton?.setColor(textSize)
            actionButton?.setButtonEnabled(false)
            onActionClick?.onClick(viewBinding.emptyAction)
        }
        viewBinding.emptyAction.visibility = if (onActionClick != null) View.VISIBLE else View.GONE
        // The link always gets this handler. When no listener was given, the link is hidden and
        // the handler would do nothing anyway.
        viewBinding.emptyContactSupport.setOnClickListener(::onContactSupportClicked)
        viewBinding.emptyContactSupport.visibility =
            if (onContactSupportClick != null) View.VISIBLE else View.GONE
    }

    override fun createBinding(view: View): RowMobileAccessEmptyListBinding {
        return RowMobileAccessEmptyListBinding.bind(view)
    }

    private fun onContactSupportClicked(view: View) {
        onContactSupportClick?.onClick(view)
    }

    fun stopLoading() {
        actionButton?.run {
            showProgress(false)
            setButtonEnabled(true)
            setColor(iconSize)
        }
    }

    fun interface OnPrimaryClickListener { fun onClick(view: View) }
    fun interface OnSecondaryClickListener { fun onClick(view: View) }
}
