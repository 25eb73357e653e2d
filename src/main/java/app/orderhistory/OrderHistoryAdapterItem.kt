/*
 * Shows one past order as a list row. The row holds the total with a label chosen by client and
 * payment state, the colored status, the date, the order id or collection code, a vendor header,
 * receipt and cancel buttons, and a nested list of the order's products. All values are fixed when
 * the item is constructed. bindView only copies them into the views and wires the two button
 * clicks to the supplied lambdas.
 */
package app.orderhistory

import android.text.SpannableString
import android.view.View
import androidx.core.view.isVisible
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.common.consts.AppSettings
import com.dalteza.fusionapplication.data.PaymentType
import com.dalteza.fusionapplication.data.model.response.ordering.OrderStatus
import com.dalteza.fusionapplication.data.model.response.ordering.PaymentStatus
import app.ui.binding.OrderDetailsBinding
import app.format.concatSpans
import app.format.escapeHtml
import app.format.formatCurrency
import app.format.hasText
import app.format.lazySpanned
import app.format.setTextOrGone
import app.format.toSpannable
import app.ordering.colorStatusText
import com.dalteza.fusionapplication.common.base.list.ItemAdapter
import listitems.SimpleListItem
import java.util.UUID

data class OrderHistoryAdapterItem(
    private val costTotalDiscounted: Float,
    private val orderId: String?,
    private val orderDate: String?,
    private val vendorName: String?,
    private val vendorLocation: String?,
    private val paymentStatus: PaymentStatus?,
    private val paymentType: PaymentType?,
    private val orderState: OrderStatus?,
    private val statusText: String?,
    private val products: List<OrderHistoryProductAdapterItem>,
    private val vendorImgUrl: String?,
    private val currencySymbol: String,
    val collectionCode: String?,
    private val isCancellable: Boolean,
    private val onViewReceiptClicked: () -> Unit,
    private val onCancelClicked: () -> Unit
) : SimpleListItem<OrderDetailsBinding>() {

    override var layoutId: Int = R.layout.row_order_history_item

    // Orders without an id get a random one
    override var stableId: String = orderId ?: UUID.randomUUID().toString()

    @Suppress("UNUSED_PARAMETER")
    private fun invokeViewReceipt(view: View) = onViewReceiptClicked()

    @Suppress("UNUSED_PARAMETER")
    private fun invokeCancel(view: View) = onCancelClicked()

    override fun bindView(viewBinding: OrderDetailsBinding, position: Int) {
        val context = viewBinding.root.context
        val resources = viewBinding.root.resources

        // The client check comes first. For other clients, a PAY_ON_ARRIVAL order whose
        // paymentStatus is anything but PAYMENT_PAID, including null, is labeled amount due. Every
        // other case is labeled amount paid.
        viewBinding.orderTotalLabel.text = when {
            AppSettings.client == AppConsts.CLIENT.THE_CAMELLIAS -> resources.getString(R.string.ordering_total_excl_tax)
            paymentType == PaymentType.PAY_ON_ARRIVAL && paymentStatus != PaymentStatus.PAYMENT_PAID -> resources.getString(R.string.amount_due)
            else -> resources.getString(R.string.amount_paid)
        }
        viewBinding.orderTotalAmount.setTextOrGone(costTotalDiscounted.formatCurrency(currencySymbol, true))
        // A null statusText is passed as an empty string, and orderState is handed to
        // colorStatusText for the coloring.
        viewBinding.orderStatus.text = orderState.colorStatusText(context, statusText ?: "")
        viewBinding.orderDateView.text = resources.getString(R.string.ordering_order_placed_date, orderDate)
        // The collection code is shown in place of the order id when present
        viewBinding.orderIdView.text = when {
            // The collection code is HTML-escaped with escapeHtml before it is joined after the
            // label text.
            collectionCode.hasText() -> lazySpanned {
                concatSpans(
                    toSpannable(
                        resources.getString(R.string.ordering_collection_code)
                    ),
                    collectionCode.orEmpty().escapeHtml()
                )
            }
            orderId.hasText() -> SpannableString(resources.getString(R.string.ordering_order_id, orderId))
            else -> ""
        }
        // The view is hidden only when neither the order id nor the collection code has text,
        // which is the empty-string case above.
        viewBinding.orderIdView.isVisible = orderId.hasText() || collectionCode.hasText()
        viewBinding.imageHeaderView.setContentWithImageUrl(
            title = vendorName,
            subtitle = vendorLocation,
            imageUrl = vendorImgUrl
        )
        viewBinding.viewReceiptButton.setOnClickListener(::invokeViewReceipt)
        // The click listener is attached even when the button is hidden; only visibility depends
        // on isCancellable.
        viewBinding.cancelOrderButton.isVisible = isCancellable
        viewBinding.cancelOrderButton.setOnClickListener(::invokeCancel)
        viewBinding.productsRecyclerView.apply {
            // A new ItemAdapter holding this order's product rows is created on every bind, and
            // the nested list is hidden when there are no products.
            adapter = ItemAdapter().apply {
                setItems(products)
            }
            isVisible = products.isNotEmpty()
        }
    }

    override fun createBinding(view: View): OrderDetailsBinding = OrderDetailsBinding.bind(view)

}
