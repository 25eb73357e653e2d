/*
 * Every public function here is a differently named entry point into record(), which writes one
 * debug line tagged Analytics: a kind (event, screen, link, request or a single-purpose kind)
 * followed by the fields that are not null. The Context parameters are accepted but never read, so
 * nothing leaves the device log. asKey turns the model enums into their key strings and flattens
 * maps and Bundles into one line.
 */
package com.dalteza.fusionapplication.utility.analytics

import android.content.Context
import timber.log.Timber

/**
 * A local analytics tracker: every screen view and event the app reports is written to the log
 * with its category, label and parameters. Names, categories and parameter keys may be given as
 * the enums of the model package or as their keys.
 */
object AnalyticsTracker {

    /**
     * Null fields are dropped before joining, so trackEvent(ctx, "order",
     * EventCategory.FOOD_AND_BEV, null, mapOf(EventParameter.ITEM_ID to 42)) logs "event order
     * food_and_bev {item_id=42}", with no gap for the missing label.
     */
    private fun record(kind: String, vararg fields: Any?) {
        Timber.tag("Analytics").d("%s %s", kind, fields.filterNotNull().joinToString(" ") { it.asKey() })
    }

    /**
     * Enums are read through a reflective getKey call, so any enum with a public getKey works
     * without a shared interface; an enum without one, or whose call fails, falls back to its
     * constant name. Map keys and values go through asKey recursively, with nulls printed as
     * "null"; Bundle values are printed only through their string form.
     */
    private fun Any.asKey(): String = when (this) {
        is Enum<*> -> runCatching { javaClass.getMethod("getKey").invoke(this) as String }.getOrDefault(name)
        is Map<*, *> -> entries.joinToString(",", "{", "}") { "${it.key?.asKey()}=${it.value?.asKey()}" }
        is android.os.Bundle -> keySet().joinToString(",", "{", "}") { "$it=${get(it)}" }
        else -> toString()
    }

    /**
     * JvmOverloads generates the shorter Java overloads; the trailing arguments they omit are null
     * and so are left out of the line.
     */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(
        activity: Context?, eventName: Any?, eventCategory: Any? = null, eventLabel: Any? = null,
        properties: Any? = null, extra: Any? = null
    ) = record("event", eventName, eventCategory, eventLabel, properties, extra)

    /**
     * ecommerceId takes the position a label takes elsewhere. The line has no field names, so only
     * the position tells the fields apart.
     */
    @JvmStatic
    @JvmOverloads
    fun logEvent(
        context: Context?, event: Any?, category: Any? = null, ecommerceId: Any? = null, parameters: Any? = null
    ) = record("event", event, category, ecommerceId, parameters)

    @JvmStatic
    fun logEventWithParameters(context: Context?, event: Any?, category: Any?, ecommerceId: Any?, parameters: Any?) =
        record("event", event, category, ecommerceId, parameters)

    @JvmStatic
    fun logCategorizedEvent(context: Context?, event: Any?, category: Any?, label: Any?) =
        record("event", event, category, label)

    @JvmStatic
    @JvmOverloads
    fun trackEventWithBundle(context: Context?, event: Any?, category: Any? = null, label: Any? = null, bundle: Any? = null) =
        record("event", event, category, label, bundle)

    @JvmStatic
    fun trackEventWithCategory(context: Context?, event: Any?, category: Any?, label: Any?) =
        record("event", event, category, label)

    @JvmStatic
    fun track(context: Context?, event: Any?, category: Any?, label: Any?, properties: Any?) =
        record("event", event, category, label, properties)

    /**
     * Link events get their own kind, so they can be told apart from plain events in the log.
     */
    @JvmStatic
    fun logLinkEvent(context: Context?, event: Any?, screen: Any?, layer: Any?, id: Any?) =
        record("link", event, screen, layer, id)

    @JvmStatic
    fun logLibraryLink(context: Context?, link: Any?) = record("library_link", link)

    @JvmStatic
    fun trackEventBooked(context: Context?, event: Any?) = record("event_booked", event)

    @JvmStatic
    fun trackEventScan(context: Context?, event: Any?) = record("event_scan", event)

    @JvmStatic
    fun trackEventScanError(context: Context?, event: Any?, message: Any?) = record("event_scan_error", event, message)

    /**
     * trackRequest and trackTsrSubmit write identical lines under the kind request.
     */
    @JvmStatic
    fun trackRequest(
        context: Context?, categoryId: Any?, subCategoryId: Any?, hasImage: Any?, isRequest: Any?, option: Any?
    ) = record("request", categoryId, subCategoryId, hasImage, isRequest, option)

    @JvmStatic
    fun trackTsrSubmit(
        context: Context?, categoryId: Any?, subCategoryId: Any?, hasImage: Any?, isRequest: Any?, option: Any?
    ) = record("request", categoryId, subCategoryId, hasImage, isRequest, option)

    /**
     * All four screen functions write the same kind of line, screen followed by the fields that
     * are not null.
     */
    @JvmStatic
    @JvmOverloads
    fun trackScreen(activity: Context?, screenId: Any?, screenCategory: Any? = null, properties: Any? = null) =
        record("screen", screenId, screenCategory, properties)

    @JvmStatic
    @JvmOverloads
    fun trackScreenView(activity: Context?, screenId: Any?, screenCategory: Any? = null, properties: Any? = null) =
        record("screen", screenId, screenCategory, properties)

    @JvmStatic
    @JvmOverloads
    fun logScreenView(activity: Context?, screenId: Any?, screenCategory: Any? = null, properties: Any? = null) =
        record("screen", screenId, screenCategory, properties)

    @JvmStatic
    fun logScreen(activity: Context?, screenId: Any?) = record("screen", screenId)
}

/**
 * Top-level forms for Kotlin callers pass only a name and a category, so their lines hold at most
 * those two fields.
 */
fun logEvent(context: Context?, eventName: Any?, eventCategory: Any?) =
    AnalyticsTracker.logEvent(context, eventName, eventCategory)

fun trackEvent(context: Context?, eventName: Any?, eventCategory: Any?) =
    AnalyticsTracker.trackEvent(context, eventName, eventCategory)

/**
 * Context-receiver form of the same two-field trackEvent call.
 */
fun Context.track(eventName: Any?, eventCategory: Any?) = AnalyticsTracker.trackEvent(this, eventName, eventCategory)
