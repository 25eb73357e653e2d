/*
 * A list row that warns when an event session cannot be booked directly or cannot be cancelled,
 * and hides itself otherwise. Both checks read the session's flags and bookingType codes, so a
 * null session hides the label.
 */
package app.event

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.content.res.ColorStateList
import android.view.View
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.events.EventSession
import com.dalteza.fusionapplication.utility.AppUtils
import app.ui.binding.InfoLabelGuidelinesBinding

data class EventBookingSupportInfoLabel(
    private val currentSession: EventSession?,
    private val typeId: String,
    private val displaysBookBtn: Boolean
): ListItem<InfoLabelGuidelinesBinding>() {

    override var itemId: String = typeId
    override var layoutId: Int = R.layout.view_event_booking_support_info_label

    override fun createBinding(view: View) = InfoLabelGuidelinesBinding.bind(view)

    override fun bind(viewBinding: InfoLabelGuidelinesBinding, position: Int) {
        // The direct-book warning needs the session to be not bookable, with bookingType "0" and
        // the book button shown. The cancel warning needs it to be not cancellable, with
        // bookingType "1" and no cancellation override.
        val shouldDisplayDirectBookInfo = currentSession?.bookable == false && currentSession?.bookingType == "0" && displaysBookBtn
        val shouldDisplayCancelInfo = currentSession?.cancellable == false && currentSession?.bookingType == "1" && currentSession?.cancellationOverridden == false
        viewBinding.infoLabelTv.visibility = if (shouldDisplayDirectBookInfo || shouldDisplayCancelInfo) View.VISIBLE else View.GONE
        val activity = AppUtils.getAppComponent(viewBinding.root.context)
        val config = activity.theme()
        // The theme's label text color applies only when it is set; otherwise the layout's color
        // stays.
        config.labelTextColor?.let { viewBinding.infoLabelTv.setTextColor(it) }

        if (shouldDisplayDirectBookInfo) {
            viewBinding.infoLabelTv.text = viewBinding.root.resources.getString(R.string.event_cannot_be_booked)
            viewBinding.infoLabelTv.backgroundTintList = ColorStateList.valueOf(viewBinding.root.context.getColor(R.color.warning_background))
        } else {
            viewBinding.infoLabelTv.text = viewBinding.root.resources.getString(R.string.event_cannot_be_cancelled)
            viewBinding.infoLabelTv.backgroundTintList = ColorStateList.valueOf(viewBinding.root.context.getColor(R.color.info_background))
        }
    }
}
