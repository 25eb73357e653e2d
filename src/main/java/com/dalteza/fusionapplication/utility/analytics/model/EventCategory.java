/*
 * The categories that analytics events are filed under, each with the lowercase key that
 * AnalyticsTracker writes in place of the constant name. The tracker finds getKey by reflection,
 * so renaming it or making it non-public would make the log show the constant names instead.
 */
package com.dalteza.fusionapplication.utility.analytics.model;

/**
 * The categories the analytics events are filed under.
 */
public enum EventCategory {
    BRAXOS("braxos"),
    COMFY("comfy"),
    CONCIERGE("concierge"),
    CSAT("csat"),
    DOCUMENTS("documents"),
    EVENT("event"),
    FOOD_AND_BEV("food_and_bev"),
    HID("hid"),
    HOME_PAGE("home_page"),
    LANDMARK("landmark"),
    LOADING_BAY("loading_bay"),
    MOTHER_APP("mother_app"),
    MY_BUILDING("my_building"),
    MY_PROFILE("my_profile"),
    NEWS("news"),
    NOTICEBOARD("noticeboard"),
    OFFERS("offers"),
    SPACES("spaces"),
    TSR("tsr"),
    VMS("vms");

    private final String key;

    EventCategory(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
