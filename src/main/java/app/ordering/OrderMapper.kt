/*
 * Converts ordering response models into adapter items for vendor, menu, product, cart and
 * order-history lists, and builds the coloured status and opening-hours text those lists show.
 * Parsing is lenient throughout: string prices, quantities and "1" flags are read with defaults
 * instead of failing, and incomplete entries are dropped or left blank. Cart products get a random
 * unique id that their addons copy, which links each addon to the product it came with. The
 * opening-hours text reads the device clock and the day lookups in OrderingFormatter, then looks
 * up to six days ahead for the next opening.
 */
package app.ordering

import android.content.Context
import android.text.SpannableString
import androidx.core.content.ContextCompat
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.PaymentType
import com.dalteza.fusionapplication.data.Timer
import com.dalteza.fusionapplication.data.model.response.OpenCloseTime
import com.dalteza.fusionapplication.data.model.response.ordering.OrderHistoryModel
import com.dalteza.fusionapplication.data.model.response.ordering.OrderItem
import com.dalteza.fusionapplication.data.model.response.ordering.OrderStatus
import com.dalteza.fusionapplication.data.model.response.ordering.Product
import com.dalteza.fusionapplication.data.model.response.ordering.ProductAddon
import com.dalteza.fusionapplication.data.model.response.ordering.ProductAttribute
import com.dalteza.fusionapplication.data.model.response.ordering.RitualIntegration
import com.dalteza.fusionapplication.data.model.response.ordering.SelectType
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.data.model.response.ordering.VendorDetail
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentType as SelectPaymentType
import app.format.HtmlUtils
import app.format.hasText
import java.util.Calendar
import java.util.Date
import java.util.UUID
import app.cart.addon.CartAddonAdapterItem
import app.cart.addon.CartProductAdapterItem
import app.orderhistory.OrderHistoryAdapterItem
import app.orderhistory.OrderHistoryProductAdapterItem
import adapter.items.ProductInfoAdapterItem
import app.menu.items.ProductItem
import app.menu.items.VendorMenuDetailsAdapterItem
import app.vendor.VendorAdapterItem

/**
 * Searches every menu category's products lazily and stops at the first productID match; it
 * returns null when the vendor or its menu is null or nothing matches.
 */
fun findProduct(vendor: Vendor?, productId: String): Product? {
    return vendor?.menu?.asSequence()
        ?.flatMap { it.products.asSequence() }
        ?.find { it.productID == productId }
}

/**
 * Only the colour depends on the status, since every branch keeps statusText unchanged; PAID and
 * COMPLETE share one colour, and a null or unlisted status falls back to the normal text colour.
 */
fun OrderStatus?.colorStatusText(context: Context, statusText: String): SpannableString {
    val (color, text) = when (this) {
        OrderStatus.RECEIVED -> R.color.order_received to statusText
        OrderStatus.PAID -> R.color.order_complete to statusText
        OrderStatus.CANCELLED -> R.color.order_cancelled to statusText
        OrderStatus.PENDING -> R.color.order_pending to statusText
        OrderStatus.REJECTED -> R.color.order_rejected to statusText
        OrderStatus.REFUNDED -> R.color.order_refunded to statusText
        OrderStatus.COMPLETE -> R.color.order_complete to statusText
        OrderStatus.PREPARING -> R.color.order_preparing to statusText
        else -> R.color.text_color to statusText
    }
    return HtmlUtils.buildSpannable { HtmlUtils.colorText(ContextCompat.getColor(context, color), text) }
}

/**
 * With checkWeek set, the result is an "accepting orders" text, or null when today has no entry;
 * otherwise it is always a "Closed" text, optionally followed by the next opening time.
 */
fun getVendorOpenStatus(
    context: Context,
    checkWeek: Boolean,
    openingHours: Map<String, OpenCloseTime>,
): SpannableString? {
    val resources = context.resources
    val dateFormats = AppUtils.getAppComponent(context).appConfig.dateFormats

    val calendar = Calendar.getInstance().apply {
        time = Date()
    }

    if (checkWeek) {
        val openAllDayToday = OrderingFormatter.getOpeningTimeForDay(openingHours, calendar)?.isOpen24Hours == true
        // True when today and each of the next six days are open around the clock
        val allDaysOpen = openAllDayToday && (0 until 6).all {
            // Advancing before the lookup means the loop checks the six days after today; calendar
            // may be left six days ahead.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            val openCloseTime = OrderingFormatter.getOpeningTimeForDay(openingHours, calendar)
            openCloseTime?.isOpen24Hours == true
        }

        // 24/7 text appears only when today and all six following days are open around the clock.
        return if (allDaysOpen) {
            val acceptingOrders = resources.getString(
                R.string.accepting_orders,
                resources.getString(R.string.always_twenty_four_seven),
            )
            HtmlUtils.toOpenText(acceptingOrders)
        } else {
            // A new calendar is needed because the loop above may have moved the shared calendar
            // up to six days ahead.
            val calendarFresh = Calendar.getInstance()
            // A day with no opening hours ends the checkWeek path with null.
            val openCloseTime = OrderingFormatter.getOpeningTimeForDay(openingHours, calendarFresh)
                ?: return null

            if (openCloseTime.isOpen24Hours) {
                val acceptingOrders = resources.getString(
                    R.string.accepting_orders,
                    resources.getString(R.string.open_twenty_four_hours),
                )
                HtmlUtils.toOpenText(acceptingOrders)
            } else {
                val todayOrders = resources.getString(
                    R.string.accepting_orders,
                    openCloseTime.getAvailabilityTime(dateFormats),
                )
                HtmlUtils.toOpenText(todayOrders)
            }
        }
    }

    // On this path the calendar still holds the current moment, because the checkWeek branch
    // always returns.
    val todayOpenCloseTime = OrderingFormatter.getOpeningTimeForDay(openingHours, calendar)
    if (todayOpenCloseTime != null) {
        // Zero-padded hours and minutes, so 9:05 becomes "09:05", matching the form of the open
        // and close strings.
        val currentTimeStamp = Timer(
            String.format(
                "%02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
            ),
        )
        val openTimeStamp = Timer(todayOpenCloseTime.openTime)
        val closeTimeStamp = Timer(todayOpenCloseTime.closeTime)

        // Each difference is the current totalMinutes minus the other value; for example, current
        // 510 and open 540 give -30.
        val minutesUntilOpening = currentTimeStamp.totalMinutes - openTimeStamp.totalMinutes
        val minutesUntilClosing = currentTimeStamp.totalMinutes - closeTimeStamp.totalMinutes

        // Current time lies within today's opening hours
        if (minutesUntilOpening >= 0 && minutesUntilClosing <= 0) {
            val closed = resources.getString(R.string.common_closed)
            return HtmlUtils.toClosedText(closed)
        }

        // A negative value means the current time comes before today's opening, so the text names
        // today's opening time. If the time is after closing, or today has no entry, the code
        // moves on to the look-ahead below.
        if (minutesUntilOpening < 0) {
            val closed = resources.getString(R.string.common_closed)
            val closesAt = resources.getString(
                R.string.vendor_closed,
                DateTimeUtil.formatTimer(todayOpenCloseTime.openTime, dateFormats),
            )
            return HtmlUtils.appendText(
                HtmlUtils.toClosedText(closed),
                " - $closesAt",
            )
        }
    }

    // Look ahead for the next day with opening hours
    repeat(6) {
        // The day is advanced before the lookup, so days one to six after today are checked and
        // today is not checked again; days with no entry are skipped.
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        val nextOpenCloseTime = OrderingFormatter.getOpeningTimeForDay(openingHours, calendar) ?: return@repeat
        val closed = resources.getString(R.string.common_closed)
        val opensNextDay = resources.getString(
            R.string.vendor_closed_with_day,
            DateTimeUtil.formatDayName(calendar.time),
            DateTimeUtil.formatTimer(nextOpenCloseTime.openTime, dateFormats),
        )
        // Returns at the first day found, naming that day and its opening time.
        return HtmlUtils.appendText(HtmlUtils.toClosedText(closed), " - $opensNextDay")
    }

    // Reached when none of the next six days has opening hours.
    val closed = resources.getString(R.string.common_closed)
    return HtmlUtils.toClosedText(closed)
}

fun VendorDetail.getServingOptionsText(resourceWrapper: ResourceWrapper): String? {
    // Two or more serving options show one generic label; otherwise the vendor's own display text
    // is used, which may be null.
    return if (servingOptions.size > 1) {
        resourceWrapper.getString(R.string.ordering_multiple_dining_options)
    } else {
        servingOptionsDisplay
    }
}

/**
 * Null entries and unmapped payment types are dropped; the others keep their order and duplicates.
 * A null input list gives an empty list.
 */
fun mapPaymentTypes(paymentTypes: ArrayList<PaymentType?>?): List<SelectPaymentType> {
    return paymentTypes?.mapNotNull {
        when (it) {
            PaymentType.PAY_ON_ARRIVAL -> SelectPaymentType.ON_ARRIVAL
            PaymentType.PAY_NOW -> SelectPaymentType.CARD
            else -> null
        }
    }?.toList() ?: mutableListOf()
}

fun VendorDetail.toVendorCard(
    resourceWrapper: ResourceWrapper,
    onVendorClick: (String) -> Unit,
): VendorMenuDetailsAdapterItem = VendorMenuDetailsAdapterItem(
    vendorID,
    name,
    location,
    getServingOptionsText(resourceWrapper),
    isAvailable == "1",
    banner,
    category,
    openingHours,
    onVendorClick,
)

fun OrderItem.toCartItem(
    currencySymbol: String,
    onProductClicked: (CartProductAdapterItem) -> Unit,
    onAddonClicked: (String) -> Unit,
): CartProductAdapterItem {
    // An unparsable or missing price becomes 0 and a missing quantity becomes 1, so a quantity of
    // "2" with price "3.50" gives count 2 and cost 3.5.
    val price = this.price?.toFloatOrNull() ?: 0f
    val quantity = this.quantity?.toIntOrNull() ?: 1
    // Each call makes a new id, so mapping the same order item twice produces two separate cart
    // products; every addon below gets this same id.
    val uniqueId = UUID.randomUUID().toString()
    // Addons that toAddonItem rejects are left out instead of failing the whole product.
    val adapterAddons = addons?.mapNotNull {
        it.toAddonItem(
            currencySymbol = currencySymbol,
            quantity = quantity,
            productUniqueId = uniqueId,
            isCardChecked = false,
            onAddonClicked = onAddonClicked,
        )
    } ?: emptyList()

    return CartProductAdapterItem(
        uniqueId = uniqueId,
        id = productId ?: "",
        name = productName ?: "",
        count = quantity,
        productCost = price,
        productBaseCost = price,
        currencySymbol = currencySymbol,
        addons = adapterAddons,
        onProductClicked = onProductClicked,
        onAmountChanged = { _, _ -> },
        onRemoveProductClicked = {},
    )
}

fun ProductAddon.toAddonItem(
    currencySymbol: String,
    quantity: Int,
    productUniqueId: String,
    isCardChecked: Boolean,
    onAddonClicked: (String) -> Unit,
): CartAddonAdapterItem? {
    // Addons without usable product and category ids are rejected, and the caller drops them.
    if (productId.hasText().not() || categoryId.hasText().not()) return null

    return CartAddonAdapterItem(
        id = productId!!,
        uniqueProductId = productUniqueId,
        categoryId = categoryId!!,
        categoryName = categoryName ?: "",
        name = name ?: "",
        productCount = quantity,
        cost = price?.toFloatOrNull() ?: 0f,
        currencySymbol = currencySymbol,
        type = SelectType.SINGLE,
        false,
        isCardChecked,
        false,
        0f,
        false,
        onAddonClicked = onAddonClicked,
    )
}

fun OrderItem.toOrderItemSummary(): OrderHistoryProductAdapterItem =
    OrderHistoryProductAdapterItem(
        productId,
        productName,
        "x${quantity ?: "1"}",
    )

fun Product.toProductDetailItem(
    currencySymbol: String,
    onProductAttributesClick: (ArrayList<ProductAttribute>) -> Unit,
) = ProductInfoAdapterItem(
    id = productID,
    title = productName,
    description = description ?: descriptionLong,
    priceList = priceList,
    currencySymbol = currencySymbol,
    soldOutText = soldOutText,
    imageUrl = imgUrl,
    attributes = attributes,
    isSoldOut = soldOut == "1",
    onProductAttributesClick = onProductAttributesClick,
)

fun Product.toProductCard(
    currencySymbol: String,
    onProductClick: (String) -> Unit,
) = ProductItem(
    id = productID,
    title = productName,
    priceList = priceList,
    attributes = attributes,
    currencySymbol = currencySymbol,
    subtitle = soldOutText,
    imageUrl = imgUrl,
    unavailable = soldOut == "1",
    onProductClick = onProductClick,
)

fun OrderHistoryModel.toOrderHistoryItem(
    currencySymbol: String,
    onViewReceiptClicked: () -> Unit,
    onOrderAgainClicked: () -> Unit,
) = OrderHistoryAdapterItem(
    if (status == OrderStatus.REJECTED) 0f else costTotalDiscounted,
    orderId,
    orderDate,
    vendorName,
    vendorLocation,
    paymentStatus,
    paymentType,
    status,
    statusText,
    orderItems?.map { it.toOrderItemSummary() } ?: listOf(),
    vendorBanner,
    currencySymbol,
    collectionCode,
    isCancellable,
    onViewReceiptClicked,
    onOrderAgainClicked,
)

fun VendorDetail.toRitualVendorItem(
    resourceWrapper: ResourceWrapper,
    ritualIntegration: RitualIntegration?,
    onRitualClick: (String, RitualIntegration) -> Unit,
    onVendorClick: (String) -> Unit,
) = VendorAdapterItem(
    vendorID = vendorID,
    name = takeIf { it.isNameDisplayed }?.name,
    location = location,
    servingOptionsDisplay = getServingOptionsText(resourceWrapper),
    isAvailable = isAvailable == "1",
    imageUrl = banner,
    category = category,
    openingHours = openingHours,
    ritualIntegration = ritualIntegration?.apply {
        // The qualified receiver reads the vendor's webViewUrl instead of the integration's own
        // field. Because apply changes the passed integration object itself, the caller's object
        // also gets this URL.
        webViewUrl = this@toRitualVendorItem.webViewUrl
    },
    onRitualClick = onRitualClick,
    onVendorClick = onVendorClick,
)
