/*
 * Represents one vendor in a list and binds its name, location, image, info line, open status and
 * ritual indicator to a vendor row. Row taps go to either the ritual callback or the vendor
 * callback. Equality and hashing cover every constructor value, including both callbacks, so items
 * compare equal only when their callbacks are equal too.
 */
package app.vendor

import android.view.View
import androidx.core.view.isVisible
import app.format.hasText
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.ordering.getVendorOpenStatus
import app.ui.binding.VendorInfoBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.OpenCloseTime
import com.dalteza.fusionapplication.data.model.response.ordering.RitualIntegration

class VendorAdapterItem(
    private val vendorID: String?,
    private val name: String?,
    private val location: String?,
    private val servingOptionsDisplay: String?,
    private val isAvailable: Boolean,
    private val imageUrl: String?,
    private val category: String?,
    private val openingHours: Map<String, OpenCloseTime>,
    private val ritualIntegration: RitualIntegration?,
    private val onRitualClick: ((String, RitualIntegration) -> Unit)?,
    private val onVendorClick: (String) -> Unit,
) : ListItem<VendorInfoBinding>() {
    /**
     * A null vendor ID becomes an empty id, so all items without an ID share the same id.
     */
    override val itemId: String =
        vendorID ?: ""
    override val layoutId: Int =
        R.layout.row_vendor_food_bev

    override fun bind(viewBinding: VendorInfoBinding, position: Int) {
        // The click listener is set again on every bind, so a recycled row calls back into the
        // item it currently shows.
        viewBinding.root.setOnClickListener { view ->
            handleClick(view)
        }
        viewBinding.imageHeaderView.setContentWithImageUrl(
            title = name,
            subtitle = location,
            imageUrl = imageUrl,
        )
        // Serving options appear only while the vendor is available. For example, category "Food"
        // with options "Delivery" gives "Food | Delivery" when available and "Food" when not. With
        // no category, "Delivery" shows only when available; otherwise the line is empty.
        viewBinding.vendorInfo.text =
            if (category.hasText() && servingOptionsDisplay.hasText() && isAvailable) {
                "$category | $servingOptionsDisplay"
            } else if (category.hasText() && (!servingOptionsDisplay.hasText() || !isAvailable)) {
                category
            } else if (!category.hasText() && servingOptionsDisplay.hasText() && isAvailable) {
                servingOptionsDisplay
            } else {
                ""
            }
        // An empty info line hides the view instead of leaving a blank gap.
        viewBinding.vendorInfo.isVisible =
            viewBinding.vendorInfo.text.isNotBlank()
        viewBinding.vendorOrderInfo.text =
            getVendorOpenStatus(viewBinding.root.context, isAvailable, openingHours)
        viewBinding.vendorRitualIndicator.root.isVisible =
            ritualIntegration != null
    }

    override fun createBinding(view: View) =
        VendorInfoBinding.bind(view)

    // Ritual-enabled vendors use the ritual callback when one is set; otherwise the vendor click is used.
    private fun handleClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The ritual callback receives the vendor name, with null mapped to an empty string, not
        // the vendor ID.
        if (ritualIntegration != null && onRitualClick != null)
            onRitualClick.invoke(name ?: "", ritualIntegration)
        else
            onVendorClick(vendorID ?: "")
    }

    /**
     * All eleven constructor values must match; for lambdas this usually means the very same
     * instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        when {
            other !is VendorAdapterItem -> return false
            vendorID != other.vendorID -> return false
            name != other.name -> return false
            location != other.location -> return false
            servingOptionsDisplay != other.servingOptionsDisplay -> return false
            isAvailable != other.isAvailable -> return false
            imageUrl != other.imageUrl -> return false
            category != other.category -> return false
            openingHours != other.openingHours -> return false
            ritualIntegration != other.ritualIntegration -> return false
            onRitualClick != other.onRitualClick -> return false
            onVendorClick != other.onVendorClick -> return false
        }

        return true
    }

    override fun hashCode(): Int {
        // This is a 31-multiplier fold over the same fields that equals compares, with null
        // counting as 0 and the flag as 1 or 0, so equal items hash alike.
        var result = vendorID?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (servingOptionsDisplay?.hashCode() ?: 0)
        result = 31 * result + (if (isAvailable) 1 else 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + openingHours.hashCode()
        result = 31 * result + (ritualIntegration?.hashCode() ?: 0)
        result = 31 * result + (onRitualClick?.hashCode() ?: 0)
        result = 31 * result + onVendorClick.hashCode()

        return result
    }

    override fun toString() =
        "VendorAdapterItem(vendorID=$vendorID, name=$name, location=$location, servingOptionsDisplay=$servingOptionsDisplay, isAvailable=$isAvailable, imageUrl=$imageUrl, category=$category, openingHours=$openingHours, ritualIntegration=$ritualIntegration, onRitualClick=$onRitualClick, onVendorClick=$onVendorClick)"
}
