/*
 * Renders one door as a list row: the name, status icon and label, expand arrow and an action
 * button, all taken from ViewData, while the door's status chooses between the status icon and a
 * progress spinner and whether the button shows loading. A row click goes to onExpandClicked, and
 * a button click goes to onUnlockClicked when that callback is set. The isExpanded flag shows the
 * extra-info area and expands the button. The button is expanded only after the status branch has
 * run.
 */
package com.dalteza.fusionapplication.feature.openpath

import android.graphics.drawable.Drawable
import android.view.View
import com.castellana200.castellana200.R
import app.ui.binding.MobileAccessEntryBinding
import com.dalteza.fusionapplication.common.base.list.ListItem

/**
 * Because this is a data class, equality compares every constructor property, including the
 * private isExpanded and status and the callbacks held in viewData.
 */
data class DoorInfoItem(
    override var itemId: String,
    val type: String,
    val id: Int,
    private val isExpanded: Boolean,
    private val status: DoorStatus,
    val viewData: ViewData
) : ListItem<MobileAccessEntryBinding>() {

    override val layoutId = R.layout.row_mobile_access_entry

    override fun createBinding(view: View) = MobileAccessEntryBinding.bind(view)

    /**
     * Every view property is set on each bind, so nothing from an earlier bind of the same binding
     * survives except what the status branch below leaves untouched.
     */
    override fun bind(viewBinding: MobileAccessEntryBinding, position: Int) = with(viewBinding) {
        mobileAccessEntryTitle.text = viewData.getName()
        root.setOnClickListener {
            viewData.getOnExpandClicked().onClick(it, this@DoorInfoItem)
        }
        mobileAccessEntryStatusIconImage.setImageDrawable(viewData.getStatusIcon())
        mobileAccessEntryStatusLabel.text = viewData.getStatusLabel()
        mobileAccessEntryStatusLabel.setTextColor(viewData.getStatusLabelColor())
        mobileAccessEntryExpandStatus.setImageDrawable(viewData.getExpandedIcon())
        // GONE rather than INVISIBLE, so a collapsed row takes no space for the extra info.
        mobileAccessEntryExtraInfo.visibility = if (isExpanded) View.VISIBLE else View.GONE
        mobileAccessEntryButton.bind(
            viewData.getButtonLabel(),
            viewData.getButtonLabelColor(),
            viewData.getButtonBackgroundColor(),
            viewData.getButtonIcon()
        ) {
            // With a null onUnlockClicked the button still gets its click handler, but a click
            // does nothing.
            viewData.getOnUnlockClicked()?.onClick(mobileAccessEntryButton, this@DoorInfoItem)
        }
        // The button is collapsed first and expanded again at the end only when isExpanded, so
        // each bind starts from a collapsed button whatever the view held before.
        mobileAccessEntryButton.setExpanded(false)
        // Any status not named in these branches falls to else and leaves the icon, spinner and
        // button loading state as the view last had them.
        when (status) {
            DoorStatus.STATE_LOCKED -> {
                mobileAccessEntryStatusIconImage.visibility = View.VISIBLE
                mobileAccessEntryStatusProgress.visibility = View.GONE
                mobileAccessEntryButton.setLoading(false)
            }
            DoorStatus.STATE_CONNECTING -> {
                mobileAccessEntryStatusIconImage.visibility = View.GONE
                mobileAccessEntryStatusProgress.visibility = View.VISIBLE
                mobileAccessEntryButton.setLoading(true)
            }
            DoorStatus.STATE_UNLOCKED, DoorStatus.STATE_FAILED -> {
                mobileAccessEntryStatusIconImage.visibility = View.VISIBLE
                mobileAccessEntryStatusProgress.visibility = View.GONE
                mobileAccessEntryButton.setLoading(false)
                // Runs on every bind in these states; it puts the door back to locked after the
                // pending delay and does not unlock again. A null callback skips it.
                viewData.getRestoreLockedStatus()?.onClick(root, this@DoorInfoItem)
            }
            else -> Unit
        }
        if (isExpanded) {
            mobileAccessEntryButton.setExpanded(true)
        }
    }

    fun interface OnExpandClick { fun onClick(view: View, item: DoorInfoItem) }
    fun interface OnActionClick { fun onClick(view: View, item: DoorInfoItem) }
    /**
     * OnLeftClick has the same shape as the other two and is the type of restoreLockedStatus.
     */
    fun interface OnLeftClick { fun onClick(view: View, item: DoorInfoItem) }

    /**
     * Only onExpandClicked is required among the callbacks; statusIcon and buttonIcon may be null
     * and are passed on as they are.
     */
    data class ViewData(
        private val name: String,
        private val expandedIcon: Drawable,
        private val statusIcon: Drawable?,
        private val statusLabel: String,
        private val statusLabelColor: Int,
        private val buttonIcon: Drawable?,
        private val buttonLabel: String,
        private val buttonLabelColor: Int,
        private val buttonBackgroundColor: Int,
        private val onExpandClicked: OnExpandClick,
        private val restoreLockedStatus: OnLeftClick?,
        private val onUnlockClicked: OnActionClick?
    ) {

        fun getName() = name

        fun getExpandedIcon() = expandedIcon

        fun getStatusIcon() = statusIcon

        fun getStatusLabel() = statusLabel

        fun getStatusLabelColor() = statusLabelColor

        fun getButtonIcon() = buttonIcon

        fun getButtonLabel() = buttonLabel

        fun getButtonLabelColor() = buttonLabelColor

        fun getButtonBackgroundColor() = buttonBackgroundColor

        fun getOnExpandClicked() = onExpandClicked

        fun getRestoreLockedStatus() = restoreLockedStatus

        fun getOnUnlockClicked() = onUnlockClicked
    }
}
