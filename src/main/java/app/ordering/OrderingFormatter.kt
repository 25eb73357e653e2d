/*
 * Formats ordering data for display: vendor policy lists, price text with optional discount
 * styling, and summaries of upcoming opening hours. Each function is stateless. Weekday lookups
 * share the Calendar DAY_OF_WEEK numbering, where Sunday is 1 and Saturday is 7. Those numbers are
 * mapped to localized day names for text and to lowercase English keys for the opening-hours map.
 */
package app.ordering

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import androidx.core.content.ContextCompat
import app.format.buildSpannable
import app.format.colored
import app.format.colorize
import app.format.concat
import app.format.formatCurrency
import app.format.hasItems
import app.format.strikeThrough
import app.format.text
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.OpenCloseTime
import com.dalteza.fusionapplication.data.model.response.ordering.ProductAttribute
import com.dalteza.fusionapplication.data.model.response.ordering.VendorList
import com.dalteza.fusionapplication.data.policy.VendorPolicy
import java.util.Calendar

object OrderingFormatter {

    /**
     * Exposed as a static method so Java callers can use it without the object instance.
     */
    @JvmStatic
    fun getVendorPolicies(vendorList: ArrayList<VendorList>?): List<VendorPolicy>? {
        val vendorPolicies = mutableListOf<VendorPolicy>()

        // A null list yields null rather than an empty list.
        vendorList ?: return null

        vendorList.forEach {
            // remove policy if policy active is false or policy is null
            val hasPolicy = it.vendorDetails.policy?.isActive == true

            if (hasPolicy) {
                val vendor =
                    it.vendorDetails

                // policy will not be null, due to hasPolicy check
                vendor.policy?.let {
                    // Each policy is tagged with the ID of the vendor it came from.
                    vendorPolicies.add(it.toVendorPolicy(vendor.vendorID))
                }
            }
        }

        // Returns null when no vendor has an active policy, so callers never receive an empty
        // list.
        return if (vendorPolicies.hasItems()) {
            vendorPolicies
        } else {
            null
        }
    }

    /**
     * Maps Calendar DAY_OF_WEEK to a localized name; any value outside 1 to 7 yields an empty
     * string.
     */
    private fun getDayName(resources: Resources, cal: Calendar) = when
    (cal[Calendar.DAY_OF_WEEK]) {
        2 -> resources.getString(R.string.monday)
        3 -> resources.getString(R.string.tuesday)
        4 -> resources.getString(R.string.wednesday)
        5 -> resources.getString(R.string.thursday)
        6 -> resources.getString(R.string.friday)
        7 -> resources.getString(R.string.saturday)
        1 -> resources.getString(R.string.sunday)
        else -> ""
    }

    fun buildPriceSpan(
        unitPrice: Float,
        status: String?,
        disabled: Boolean,
        attributes: ArrayList<ProductAttribute>,
        exchangeRateSymbol: String,
        context: Context,
    ): SpannableString {
        // Discount styling is shown only when both of these named attributes exist with non-null
        // values.
        val unitPriceOriginalAttribute = attributes.find { it.name == "original_price" }
        val discountAttribute = attributes.find { it.name == "integrated_discount" }

        val resources = context.resources
        // A disabled product shows only the status text in red, or the sold-out string when status
        // is null, and never a price.
        return if (disabled) {
            buildSpannable {
                colored(
                    ContextCompat.getColor(context, R.color.red_warning),
                    status ?: resources.getString(R.string.sold_out))
            }
        } else if (unitPriceOriginalAttribute?.value != null && discountAttribute?.value != null) {
            // For example, unitPrice 8 with original_price "10" and integrated_discount "20" shows
            // the formatted 8 and a space, then the formatted 10 struck through in grey, then the
            // percent-off text built from "20%" in green.
            val unitOriginalPrice = unitPriceOriginalAttribute.value.toFloat()
            // only show original price and discount if original price is more than current price
            val isDiscountVisible = unitOriginalPrice > unitPrice
            // When the original price is not above the current price, both the struck text and the
            // discount text become empty, so only the price and its trailing space remain.
            val originalPrice =
                if (isDiscountVisible) unitOriginalPrice.formatCurrency(exchangeRateSymbol) else ""
            val discount =
                if (isDiscountVisible) discountAttribute.value + "%" else null
            buildSpannable {
                concat(
                    concat(
                        text("${unitPrice.formatCurrency(exchangeRateSymbol)} "),
                        colorize(
                            ContextCompat.getColor(context, R.color.disabled_grey),
                            strikeThrough(originalPrice),
                        )
                    ),
                    colored(
                        ContextCompat.getColor(context, R.color.success_green),
                        if (discount != null) resources.getString(R.string.ordering_percent_off, discount) else "",
                    )
                )
            }
        } else buildSpannable { text(unitPrice.formatCurrency(exchangeRateSymbol)) }
    }

    fun getOpeningTimeSummary(context: Context, openingTime: Map<String, OpenCloseTime>, dateFormats: DateFormats?): String {
        val calendar = Calendar.getInstance()
        // Checks tomorrow through six days ahead, six days in all, and skips today; the first day
        // that has an entry wins.
        for (i in 1 until 7) {
            calendar.add(Calendar.DATE, 1)
            val openingTimeCal = getOpeningTimeForDay(openingTime, calendar)
            openingTimeCal?.let {
                // For example, if today is Friday and only Monday has hours, Saturday and Sunday
                // are skipped and Monday's name plus its formatted hours is returned.
                return "${getDayName(context.resources, calendar)} ${it.format(dateFormats)}"
            }
        }
        // Returns an empty string if none of those six days has an entry.
        return ""
    }

    fun getOpeningTimeForDay(openingHours: Map<String, OpenCloseTime>, calendar: Calendar): OpenCloseTime? {
        // The map must use lowercase English day names as keys; a missing key returns null, which
        // getOpeningTimeSummary treats as a closed day.
        return when (calendar[Calendar.DAY_OF_WEEK]) {
            2 -> openingHours["monday"]
            3 -> openingHours["tuesday"]
            4 -> openingHours["wednesday"]
            5 -> openingHours["thursday"]
            6 -> openingHours["friday"]
            7 -> openingHours["saturday"]
            1 -> openingHours["sunday"]
            else -> null
        }
    }
}
