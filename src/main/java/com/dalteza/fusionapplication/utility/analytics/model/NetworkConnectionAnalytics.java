package com.dalteza.fusionapplication.utility.analytics.model;

/**
 * The events recorded when the user answers a no-network dialog: its settings and try-again
 * buttons.
 */
public class NetworkConnectionAnalytics {

    public final EventCategory analyticsCategory;
    public final EventName analyticsSettingsEvent;
    public final EventName analyticsRetryEvent;

    public NetworkConnectionAnalytics(EventCategory analyticsCategory, EventName analyticsSettingsEvent,
                                      EventName analyticsRetryEvent) {
        this.analyticsCategory = analyticsCategory;
        this.analyticsSettingsEvent = analyticsSettingsEvent;
        this.analyticsRetryEvent = analyticsRetryEvent;
    }
}
