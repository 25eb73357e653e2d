/*
 * Binds a header row with a title, a subtitle, a tinted icon and an optional status pill. The pill
 * appears when paymentStatus matches one of four values, the event is sold out, or booking is not
 * allowed. In that case its text comes from getStatusLabel and its colours from EventStatusHelper.
 * A tap anywhere on the row calls onClick, and typeId serves as the item id.
 */
package app.event

import android.view.View
import app.format.setTextOrGone
import com.dalteza.fusionapplication.common.base.list.ListItem
import events.mapping.EventStatusHelper
import app.ui.binding.RowHeaderWithIconBinding
import com.castellana200.castellana200.R

data class HeaderWithIconItem(
    private val title: CharSequence?,
    private val subtitle: String? = null,
    private val iconRes: Int,
    private val hasSoldOut: Boolean = false,
    private val hasCancelled: Boolean = false,
    private val typeId: String,
    private val paymentStatus: String? = null,
    private val paymentStatusText: String? = null,
    private val allowsBooking: Boolean? = null,
    private val onClick: () -> Unit = {}
) : ListItem<RowHeaderWithIconBinding>() {
    override val itemId: String = typeId
    override val layoutId: Int = R.layout.row_header_with_icon

    override fun bind(viewBinding: RowHeaderWithIconBinding, position: Int) {
        val context = viewBinding.root.context
        viewBinding.titleView.setTextOrGone(title)
        viewBinding.subtitleView.setTextOrGone(subtitle)
        viewBinding.iconImage.setImageResource(iconRes)
        viewBinding.iconImage.setColorFilter(context.getColor(R.color.event_info_icon))

        // The comparisons ignore case, so "PAID" or "Pending" also match. A null paymentStatus
        // matches none of them, and the pill then depends only on hasSoldOut and allowsBooking. A
        // null allowsBooking does not count as closed.
        val shouldShowSoldOutStatus = paymentStatus.equals("paid", ignoreCase = true) ||
            paymentStatus.equals("pending_approval", ignoreCase = true) ||
            paymentStatus.equals("pending", ignoreCase = true) ||
            paymentStatus.equals("pending_refund", ignoreCase = true) ||
            hasSoldOut ||
            allowsBooking == false
        if (shouldShowSoldOutStatus) {
            val statusLabel = getStatusLabel(context.resources)
            viewBinding.statusLabel.text = statusLabel

            // The same three inputs that decided visibility are passed here, so the colours follow
            // the same case as the label.
            val (backgroundColor, textColor) = EventStatusHelper
                .getStatusColors(context, paymentStatus, hasSoldOut, allowsBooking)

            viewBinding.statusLabel.backgroundTintList =
                android.content.res.ColorStateList.valueOf(backgroundColor)
            viewBinding.statusLabel.setTextColor(textColor)
        }
        // Visibility is set after the branch, so a reused row that showed a pill before hides it
        // when the current item has no status.
        viewBinding.statusLabel.visibility = if (shouldShowSoldOutStatus) View.VISIBLE else View.GONE
        viewBinding.root.setOnClickListener { onClick() }
    }

    private fun getStatusLabel(resources: android.content.res.Resources): String {
        return when {
            // A non-empty paymentStatus takes precedence even if it is not one of the four values
            // above. For example, "refunded" with hasSoldOut true shows paymentStatusText, or an
            // empty label if that is null, rather than the sold-out text.
            !paymentStatus.isNullOrEmpty() -> paymentStatusText
            hasSoldOut -> resources.getString(R.string.sold_out)
            // This is reached only when there is no payment status and the event is not sold out.
            allowsBooking == false -> resources.getString(R.string.common_closed)
            else -> ""
        }.orEmpty()
    }

    override fun createBinding(view: View): RowHeaderWithIconBinding =
        RowHeaderWithIconBinding.bind(view)

    override fun toString(): String =
        "HeaderWithIconViewModel(title=$title, subtitle=$subtitle, iconSrc=$iconRes, hasSoldOut=$hasSoldOut, " +
            "hasCancelled=$hasCancelled, typeId=$typeId, paymentStatus=$paymentStatus, " +
            "paymentStatusText=$paymentStatusText, allowsBooking=$allowsBooking, onClick=$onClick)"
}
