/*
 * Parameter keys for analytics events. Each constant carries a lowercase key equal to its name,
 * which AnalyticsTracker prints when the constant appears as a map key or value in an event's
 * parameters. So a map holding EventParameter.LINK_URL logs link_url, not LINK_URL.
 */
package com.dalteza.fusionapplication.utility.analytics.model;

/**
 * The parameter keys of analytics events.
 */
public enum EventParameter {
    ARTICLE_ID("article_id"),
    ARTICLE_NAME("article_name"),
    CATEGORY("category"),
    CATEGORY_ID("category_id"),
    CONCIERGE_SERVICES("concierge_services"),
    CSAT_ANSWER_SUBMITTED("csat_answer_submitted"),
    CSAT_ID("csat_id"),
    CSAT_NAME("csat_name"),
    DATE("date"),
    DIRECTION("direction"),
    EVENT("event"),
    EVENT_NAME("event_name"),
    /**
     * The HID constants spell out a setting or card action in full, and their keys keep the whole
     * name, so log lines carrying them run long.
     */
    HID_SETTINGS_CHANGED_TAPPED_SETTINGS_STATUS("hid_settings_changed_tapped_settings_status"),
    HID_SETTINGS_CHANGED_TAPPED_SETTINGS_TITLE("hid_settings_changed_tapped_settings_title"),
    HID_TROUBLE_REGISTERING_TAPPED_FIRST_CARD("hid_trouble_registering_tapped_first_card"),
    HID_VIEW_GUIDE_TAPPED_CARD_NUMBER("hid_view_guide_tapped_card_number"),
    ITEM_ID("item_id"),
    LINK_TYPE("link_type"),
    LINK_URL("link_url"),
    LOADING_BAY_ID("loading_bay_id"),
    LOADING_BAY_NAME("loading_bay_name"),
    LOADING_BAY_REQUIRES_APPROVAL("loading_bay_requires_approval"),
    LOCATION_NAME("location_name"),
    MENU_HOMPAGE("menu_hompage"),
    NEWS("news"),
    NEW_ORIGIN("new_origin"),
    NOTICE_BOARD("notice_board"),
    NOTICE_TITLE("notice_title"),
    NPS_SCORE("nps_score"),
    OFFER_ID("offer_id"),
    ORIGIN("origin"),
    PRODUCT_ID("product_id"),
    PRODUCT_NAME("product_name"),
    RE_ORDER("re_order"),
    SERVICE_TITLE("service_title"),
    SPACE_ID("space_id"),
    SPACE_NAME("space_name"),
    STATUS("status"),
    SUB_CATEGORY("sub_category"),
    TENANT_ID("tenant_id"),
    TSR_ID("tsr_id"),
    VENDOR("vendor"),
    VENDOR_ID("vendor_id"),
    VENDOR_NAME("vendor_name"),
    VIDEO_ID("video_id"),
    VIDEO_NAME("video_name"),
    VIDEO_URL("video_url");

    /**
     * The key is fixed at construction, and the log shows only this string, so two constants given
     * the same key could not be told apart in the log.
     */
    private final String key;

    EventParameter(String key) {
        this.key = key;
    }

    /**
     * This must stay public and keep its name, because the tracker looks it up with getMethod,
     * which finds only public methods; if the lookup fails, the constant name is logged instead.
     */
    public String getKey() {
        return key;
    }
}
