/*
 * Top-level helpers that turn dates, money, percentages and colors into display text, tidy strings
 * and HTML, decide whether a soft app update should be offered, debounce calls and re-notify
 * LiveData observers. The date helpers read text in a fixed English pattern, write it in the
 * device locale, and log and return null when parsing fails. Only debounce keeps state, and each
 * lambda it returns has its own pending job. The plain and extension wrappers at the end forward
 * to the forms above, and JvmName keeps their JVM names apart.
 */
package app.format

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ContextWrapper2
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.UiHelper
import com.dalteza.fusionapplication.utility.extensions.GuardedException
import entries.Entry
import entries.FlagEntry
import java.text.DateFormatSymbols
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

// File: AppFormatting.kt
/** Formatters & text ops */

/** Date/time text utilities */
fun String.parseDate(inputPattern: String = "yyyy-MM-dd HH:mm:ss"): Date? {
    // With no locale given, the device's default locale is used; any Throwable from parsing is
    // logged and turned into null.
    val format = SimpleDateFormat(inputPattern)
    return try {
        format.parse(this)
    } catch (t: Throwable) {
        Timber.e(t)
        null
    }
}

/**
 * parse(String) needs only a prefix to match, so an input with trailing seconds still parses, and
 * the seconds are ignored.
 */
fun formatDayAndDate(dateString: String?): String? {
    if (dateString == null) return null
    val input = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
    // Full weekday and full month names in the device language, such as "Tuesday, 05 March" in
    // English.
    val output = SimpleDateFormat("EEEE, dd MMMM", Locale.getDefault())
    val date = try {
        input.parse(dateString)
    } catch (t: Throwable) {
        Timber.e(t)
        null
    }
    return date?.let { output.format(it) }
}

fun formatShortDayDate(dateString: String?): String? {
    if (dateString == null) return null
    val input = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
    // Abbreviated weekday and abbreviated month, such as "Tue, 05 Mar".
    val output = SimpleDateFormat("E, dd MMM", Locale.getDefault())
    val date = try {
        input.parse(dateString)
    } catch (t: Throwable) {
        Timber.e(t)
        null
    }
    return date?.let { output.format(it) }
}

fun formatLongDayDate(dateString: String?): String? {
    if (dateString == null) return null
    val input = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
    // Abbreviated weekday with the full month name, such as "Tue, 05 March".
    val output = SimpleDateFormat("E, dd MMMM", Locale.getDefault())
    val date = try {
        input.parse(dateString)
    } catch (t: Throwable) {
        Timber.e(t)
        null
    }
    return date?.let { output.format(it) }
}

/** Sets the AM/PM markers to lower or upper case, as the time format asks. */
fun SimpleDateFormat.applyAmPmCase(dateFormats: DateFormats) {
    // Lower case only when the time format says true; a null time setting gives upper case.
    val lowercase = dateFormats.time?.isLowercase == true
    val symbols = DateFormatSymbols(Locale.getDefault())
    symbols.amPmStrings = symbols.amPmStrings.map {
        val locale = Locale.getDefault()
        if (lowercase) it.lowercase(locale) else it.uppercase(locale)
    }.toTypedArray()
    dateFormatSymbols = symbols
}

/** Day of the week counted from 0 (Sunday). */
fun Calendar.dayOfWeekIndex(): Int = get(Calendar.DAY_OF_WEEK) - 1

/** Moves the calendar to the start of its day. */
fun Calendar.startOfDay(): Calendar {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    // Changes the receiver itself and returns it so calls can be chained.
    return this
}

/** Timezone helper */
fun isSameTimeZone(timeZoneId: String?): Boolean {
    // A null or blank id never counts as the same zone.
    if (timeZoneId.isNullOrBlank()) return false
    val buildingTimeZone =
        TimeZone.getTimeZone(UiHelper.getAppComponent(ContextWrapper2.getInstance().getContext()).getBuilding().buildingTimeZone)
    // getTimeZone gives GMT for an id it does not recognise, so an unknown id matches a building
    // set to GMT.
    val otherTimeZone = TimeZone.getTimeZone(timeZoneId)
    return otherTimeZone == buildingTimeZone
}

/** Number formatting */
fun Float.formatCurrency(currencySymbol: String, whole: Boolean = false): String =
    when {
        // The sign comes before the symbol, so -3.5f with "$" gives "-$3.50"; the decimal
        // separator follows the default locale.
        this < 0 -> java.lang.String.format("-%s%.2f", currencySymbol, abs(this))
        // Zero gives an empty string unless whole is true, in which case it gives "$0.00".
        this == 0f && !whole -> ""
        else -> java.lang.String.format("%s%.2f", currencySymbol, this)
    }

fun Float.formatSignedCurrency(currencySymbol: String, includeZero: Boolean = false): String {
    return if (this < 0) {
        // -2f gives "- $2.00" and 2f gives "+ $2.00"; zero carries no sign, and it is empty unless
        // includeZero is set.
        java.lang.String.format("- %s%.2f", currencySymbol, abs(this))
    } else if (this == 0f && !includeZero) "" else if (this == 0f && includeZero) {
        java.lang.String.format("%s%.2f", currencySymbol, this)
    } else {
        java.lang.String.format("+ %s%.2f", currencySymbol, this)
    }
}

/**
 * The third argument is passed through as includeZero.
 */
@JvmName("formatSignedCurrencyOf")
fun formatSignedCurrency(value: Float, currencySymbol: String, multipleSignForFloatPrice: Boolean = false): String =
    value.formatSignedCurrency(currencySymbol, multipleSignForFloatPrice)

fun Double.formatPercent(): String {
    val percentFormatter = DecimalFormat.getPercentInstance(Locale.getDefault())
    percentFormatter.maximumFractionDigits = 2
    // The input is already a percentage, and the percent formatter multiplies by 100, so 12.5 is
    // divided to 0.125 and prints as "12.5%".
    return percentFormatter.format(this / 100f)
}

/** Color & string helpers */
fun scaleColorAlpha(color: Int, factor: Float): Int {
    // Only alpha is scaled: alpha 255 with factor 0.5 gives 127.5, which rounds to 128.
    return Color.argb(
        (Color.alpha(color) * factor).roundToInt(),
        Color.red(color),
        Color.green(color),
        Color.blue(color)
    )
}

fun nullIfBlank(s: String?): String? = if (s.isNullOrBlank()) null else s

fun CharSequence?.isNotNullOrBlank(): Boolean = !isNullOrBlank()

fun stripHtmlIndent(html: String?): String {
    val value = html.orEmpty()
    // After "<p>" and a newline, leading tabs are dropped. After "<li>", the newline and its tabs
    // become a single tab.
    return value
        .replace("<p>\n[\\t]*".toRegex(), "<p>\n")
        .replace("<li>\n[\\t]*".toRegex(), "<li>\t")
}

/** Icon shown for an external link, by its type. */
fun ExternalLinksFieldsModel.linkIcon(): Int =
    when (linkType) {
        "web" -> R.drawable.ic_information
        "email" -> R.drawable.ic_envelope
        "phone" -> R.drawable.ic_phone_landline
        "deeplink" -> R.drawable.ic_link_external
        else -> R.drawable.ic_link_external
    }

/** Semver compare */
fun BuildingDataModel.isSoftUpdateRequired(sharedPrefWrapper: SharedPrefWrapper): Boolean {
    // A version equal to the one stored as the last soft update gives false before anything is
    // parsed.
    if (sharedPrefWrapper.getLastSoftUpdateVersion() == softUpdateVersion) return false
    val updateVersion = this.softUpdateVersion ?: return false
    if (updateVersion.isBlank()) return false

    return try {
        // Any part that is not a number throws NumberFormatException, and the catch then returns
        // false.
        val appVersion = AppUtils.getApiVersion().split(".").map { it.toInt() }
        val udvVersion = updateVersion.split(".").map { it.toInt() }
        // zip stops at the shorter list, so "1.2" against "1.2.1" counts as equal and gives false.
        val compared = appVersion.zip(udvVersion)
        // The first part that differs decides: app 1.4.0 against update 1.10.0 compares 4 < 10 and
        // gives true.
        for ((app, update) in compared) {
            if (app > update) return false
            if (app < update) return true
        }
        false
    } catch (e: NumberFormatException) {
        Timber.e(e)
        false
    }
}

/** Returns a function that runs [function] only once [waitMs] have passed without a newer call. */
fun <T> debounce(
    waitMs: Long = 500L,
    coroutineScope: CoroutineScope = GlobalScope,
    function: (T) -> Unit
): (T) -> Unit {
    // Captured by the lambda below, so each call cancels the job the previous call left pending.
    var debounceJob: Job? = null
    return { param: T ->
        debounceJob?.cancel()
        debounceJob = coroutineScope.launch {
            delay(waitMs)
            // Runs with the last parameter only, on the scope's dispatcher.
            function(param)
        }
    }
}

fun MutableLiveData<Unit>.trigger() {
    // setValue must be called on the main thread.
    value = Unit
}

@Throws(GuardedException::class)
fun throwGuarded(function: () -> Any): Nothing {
    // Always throws, so callers can use it where a value of any type is expected.
    throw GuardedException(function)
}

/** Lets a `when` be used as an expression so the compiler checks it is exhaustive. */
val <T> T.exhaustive: T
    get() = this

/** Collection helpers */
fun Collection<*>?.hasItems(): Boolean = !this.isNullOrEmpty()

/**
 * Gives the first matching index, or null when the item is absent.
 */
fun <T> Collection<T>.indexOrNull(target: T): Int? = if (contains(target)) indexOf(target) else null

/**
 * Only the first FlagEntry is read; a list without one gives false.
 */
fun List<Entry>.firstFlag(): Boolean =
    filterIsInstance<FlagEntry>().firstOrNull()?.flag ?: false

/* The same helpers for callers that pass the receiver as the first argument, or call a plain one as an extension. */

@JvmName("formatCurrencyOf")
fun formatCurrency(value: Float, currencySymbol: String, whole: Boolean = false) = value.formatCurrency(currencySymbol, whole)

@JvmName("formatPercentOf")
fun formatPercent(value: Double) = value.formatPercent()

@JvmName("hasItemsOf")
fun hasItems(collection: Collection<*>?) = collection.hasItems()

@JvmName("parseDateOf")
fun parseDate(date: String) = date.parseDate()

@JvmName("nullIfBlankOf")
fun String?.nullIfBlank(): String? = nullIfBlank(this)

@JvmName("stripHtmlIndentOf")
fun String?.stripHtmlIndent(): String = stripHtmlIndent(this)

fun Calendar.clearTimeOfDay(): Calendar = startOfDay()

fun <T> MutableLiveData<T>.notifyUpdate() {
    // Setting the current value again makes LiveData dispatch it to observers once more; this must
    // run on the main thread.
    value = value
}

/**
 * whole stays false, so a price of zero prints as an empty string.
 */
fun formatPrice(value: Float, currencySymbol: String): String = value.formatCurrency(currencySymbol)
