/*
 * Fills the receipt header row with the order status, collection code, receipt number, order date
 * with the order id, and delivery info. Each group is hidden when its text is missing, as judged
 * by hasText. The receipt number group is also hidden for the THE_CAMELLIAS client. After that,
 * one CustomFieldRowView per custom field is appended to rootGroup.
 */
package receipt

import android.view.View
import androidx.core.view.children
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.common.consts.AppSettings
import com.dalteza.fusionapplication.data.model.response.ordering.OrderStatus
import com.dalteza.fusionapplication.data.model.response.ordering.OrderingCustomFieldResponse
import app.format.hasText
import app.ordering.colorStatusText
import app.ui.binding.OrderStatusBinding
import com.dalteza.fusionapplication.common.base.list.ListItem
import customfield.CustomFieldRowView

data class ReceiptDetailsAdapterItem(
    val orderId: String?,
    val orderStatus: OrderStatus?,
    val statusText: String?,
    val receiptNumber: String?,
    val orderDate: String?,
    val deliveryInfo: String?,
    val collectionCode: String?,
    val customFields: ArrayList<OrderingCustomFieldResponse>,
    val onFinishedLayingOut: () -> Unit
) : ListItem<OrderStatusBinding>() {
    /**
     * A constant id, shared by every instance.
     */
    override val itemId: String get() = "ReceiptDetailsViewModel"

    override val layoutId: Int get() = R.layout.row_receipt_details

    override fun bind(viewBinding: OrderStatusBinding, position: Int) {
        val context = viewBinding.root.context

        // A null statusText becomes an empty string, and the nullable orderStatus is passed on
        // unchanged to colorStatusText.
        viewBinding.orderStatusField.text = orderStatus.colorStatusText(context, statusText ?: "")

        viewBinding.codeField.text = collectionCode
        viewBinding.codeGroup.visibility = if (collectionCode.hasText()) View.VISIBLE else View.GONE

        viewBinding.receiptField.text = receiptNumber
        viewBinding.receiptGroup.visibility = if (receiptNumber.hasText() &&
                AppSettings.client != AppConsts.CLIENT.THE_CAMELLIAS) View.VISIBLE else View.GONE

        // The text is built even when a part is null, for example "null (null)", but the group
        // below is shown only when both the date and the id have text.
        viewBinding.orderPlacedField.text = "$orderDate ($orderId)"
        viewBinding.orderPlacedGroup.visibility =
            if (orderDate.hasText() && orderId.hasText()) View.VISIBLE else View.GONE

        viewBinding.deliveredField.text = deliveryInfo
        viewBinding.deliveredGroup.visibility = if (deliveryInfo.hasText()) View.VISIBLE else View.GONE

        // Rows from an earlier bind are removed first, then a row is added for each field and
        // onFinishedLayingOut is called once per field. With an empty list it is never called.
        viewBinding.rootGroup.children.filterIsInstance<CustomFieldRowView>().toList().forEach(viewBinding.rootGroup::removeView)
        // Each row shows one field's title and value.
        customFields.forEach {
            CustomFieldRowView(context).apply {
                setValuePair(it.title, it.value)
                viewBinding.rootGroup.addView(this)
                onFinishedLayingOut.invoke()
            }
        }
    }

    override fun createBinding(view: View): OrderStatusBinding =
        OrderStatusBinding.bind(view)
}
