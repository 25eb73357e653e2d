/*
 * Binds the vendor header row. The image header gets the name, location and image, and the info
 * line gets a summary of category and serving options. getVendorOpenStatus builds the status text
 * from availability and the opening-hours map, and tapping the row reports the vendor id.
 */
package app.menu.items

import android.view.View
import androidx.core.view.isVisible
import app.format.hasText
import app.ordering.getVendorOpenStatus
import app.ui.binding.VendorHeaderBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.OpenCloseTime
import com.dalteza.fusionapplication.common.base.list.ListItem

data class VendorMenuDetailsAdapterItem(
    private val vendorID: String?,
    private val name: String?,
    private val location: String?,
    private val servingOptionsDisplay: String?,
    private val isAvailable: Boolean,
    private val imageUrl: String?,
    private val category: String?,
    private val openingHours: Map<String, OpenCloseTime>,
    private val onVendorClick: (String) -> Unit,
) : ListItem<VendorHeaderBinding>() {
    private var layoutResId: Int = R.layout.row_vendor_menu_details
    /**
     * A null vendorID gives an empty itemId, and the click handler below likewise reports an empty
     * string.
     */
    private var label = vendorID ?: ""

    override val itemId: String get() = label

    override val layoutId: Int get() = layoutResId

    override fun bind(viewBinding: VendorHeaderBinding, position: Int) {
        viewBinding.imageHeader.setContentWithImageUrl(name, location, imageUrl)
        // Serving options appear only while the vendor is available. For example, category "Cafe"
        // with options "Takeaway" gives "Cafe | Takeaway" when available and "Cafe" when not. With
        // no category the line is the options alone or empty.
        viewBinding.vendorInfo.text = if (category.hasText() && servingOptionsDisplay.hasText() && isAvailable) {
            "$category | $servingOptionsDisplay"
        } else if (category.hasText() && (!servingOptionsDisplay.hasText() || !isAvailable)) {
            category
        } else if (!category.hasText() && servingOptionsDisplay.hasText() && isAvailable) {
            servingOptionsDisplay
        } else {
            ""
        }
        viewBinding.vendorInfo.isVisible = viewBinding.vendorInfo.text.isNotBlank()
        viewBinding.vendorOrderInfo.text = getVendorOpenStatus(viewBinding.root.context, isAvailable, openingHours)
        viewBinding.root.setOnClickListener {
            onVendorClick.invoke(vendorID.orEmpty())
        }
    }

    override fun createBinding(view: View): VendorHeaderBinding = VendorHeaderBinding.bind(view)
}
