/*
 * Fills the vendor header of the receipt dialog: name, address and phone each go through
 * setTextOrGone, and the close button calls onClose. As a plain class rather than a data class,
 * two instances are equal only when they are the same object.
 */
package receipt

import android.view.View
import app.format.setTextOrGone
import app.ui.binding.ReceiptDialogBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.list.ListItem

class ReceiptVendorInfoAdapterItem(
    private val vendorName: String?,
    private val vendorAddress: String?,
    private val vendorPhone: String?,
    private val onClose: () -> Unit
) : ListItem<ReceiptDialogBinding>() {
    override val itemId: String get() = "vendor_info"

    override val layoutId: Int get() = R.layout.row_receipt_vendor_info

    override fun bind(viewBinding: ReceiptDialogBinding, position: Int) {
        viewBinding.receiptVendorName.setTextOrGone(vendorName)
        viewBinding.receiptVendorLocation.setTextOrGone(vendorAddress)
        viewBinding.receiptBusinessNumber.setTextOrGone(vendorPhone)

        viewBinding.closeBtn.setOnClickListener {
            onClose()
        }
    }

    override fun createBinding(view: View): ReceiptDialogBinding =
        ReceiptDialogBinding.bind(view)
}
