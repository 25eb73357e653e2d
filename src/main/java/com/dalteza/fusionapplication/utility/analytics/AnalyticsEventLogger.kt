/*
 * Both functions forward unchanged to AnalyticsTracker.trackEvent, so video events are logged as
 * plain events, with videoId, properties and origin filling the category, label and properties
 * slots.
 */
package com.dalteza.fusionapplication.utility.analytics

import android.content.Context

/**
 * Records the video events (played, full screen, title pressed) through [AnalyticsTracker].
 */
object AnalyticsEventLogger {

    /**
     * JvmStatic lets Java call these as static methods.
     */
    @JvmStatic
    fun logEvent(context: Context?, event: Any?, videoId: String?, properties: Any?, origin: String?, extra: Any?) =
        AnalyticsTracker.trackEvent(context, event, videoId, properties, origin, extra)

    @JvmStatic
    fun logVideoEvent(context: Context?, event: Any?, videoId: String?, properties: Any?, origin: String?, extra: Any?) =
        AnalyticsTracker.trackEvent(context, event, videoId, properties, origin, extra)
}
