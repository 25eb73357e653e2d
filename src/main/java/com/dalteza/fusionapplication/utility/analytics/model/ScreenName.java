/*
 * Names of the screens whose visits are logged through AnalyticsTracker's screen functions; for
 * example, trackScreen(ctx, ScreenName.MY_QR_CODE) logs "screen my_qr_code". Each constant's key
 * is its name in lowercase, and that key, not the constant name, is what appears in the log.
 */
package com.dalteza.fusionapplication.utility.analytics.model;

/**
 * The names of the screens the analytics record visits of.
 */
public enum ScreenName {
    CONCIERGE_BROWSE("concierge_browse"),
    CONCIERGE_SEND_REQUEST("concierge_send_request"),
    DOCUMENTS("documents"),
    DOCUMENTS_DETAIL("documents_detail"),
    EVENTS("events"),
    EVENTS_MY_BOOKINGS("events_my_bookings"),
    FEEDBACK("feedback"),
    F_B_MANAGE_CARDS("f_b_manage_cards"),
    F_B_MENU_PRODUCT_LIST("f_b_menu_product_list"),
    F_B_MENU_PRODUCT_OPTIONS("f_b_menu_product_options"),
    F_B_MENU_VENDOR_LIST("f_b_menu_vendor_list"),
    F_B_ORDER_PLACED("f_b_order_placed"),
    F_B_ORDER_SUMMARY("f_b_order_summary"),
    /**
     * The two home page variants have separate keys, so the log shows which home page was opened.
     */
    HOME_PAGE_DEFAULT("home_page_default"),
    HOME_PAGE_HKL("home_page_hkl"),
    LANDMARK("landmark"),
    MENU("menu"),
    MOTHER_APP("mother_app"),
    MY_BUILDING_AMENITIES("my_building_amenities"),
    MY_BUILDING_CONTACTS("my_building_contacts"),
    MY_BUILDING_DIRECTORY("my_building_directory"),
    MY_BUILDING_FLOOR_PLAN("my_building_floor_plan"),
    MY_BUILDING_MAP("my_building_map"),
    MY_PROFILE("my_profile"),
    MY_QR_CODE("my_qr_code"),
    NEWS_FEED("news_feed"),
    NOTICE_BOARD("notice_board"),
    QR_SCAN_MENU("qr_scan_menu"),
    REGISTER_BUILDING("register_building"),
    REGISTER_COMPANY("register_company"),
    REGISTER_DETAILS("register_details"),
    REGISTER_RESIDENTIAL("register_residential"),
    REGISTER_T_C("register_t_c"),
    SERVICE_REQUESTS("service_requests"),
    SPACES_BOOKING("spaces_booking"),
    SPACES_BROWSE("spaces_browse"),
    SPACES_MYBOOKINGS("spaces_mybookings"),
    TSR_CONFIRMATION_FEEDBACK("tsr_confirmation_feedback"),
    TSR_CONFIRMATION_ISSUE("tsr_confirmation_issue"),
    TSR_CONFIRMATION_REQUEST("tsr_confirmation_request"),
    TSR_FEEDBACK("tsr_feedback"),
    TSR_HOME("tsr_home"),
    TSR_REQUEST_DETAILS("tsr_request_details"),
    TSR_REQUEST_LIST("tsr_request_list"),
    /**
     * Each numbered wizard constant has its own key, so visits to tsr_wizard_1 through
     * tsr_wizard_4 are logged separately.
     */
    TSR_WIZARD_1("tsr_wizard_1"),
    TSR_WIZARD_2("tsr_wizard_2"),
    TSR_WIZARD_3("tsr_wizard_3"),
    TSR_WIZARD_4("tsr_wizard_4"),
    T_C_GENERAL("t_c_general"),
    T_C_PRIVACY("t_c_privacy"),
    T_C_VENDOR("t_c_vendor"),
    T_C_VENDOR_LIST("t_c_vendor_list"),
    WALK_THOUGH("walk_though");

    /**
     * The key is the only value a constant holds and is set once at construction.
     */
    private final String key;

    ScreenName(String key) {
        this.key = key;
    }

    /**
     * The tracker finds this accessor by reflection and needs it public and under this name;
     * otherwise it logs the constant name, which here is the key in upper case.
     */
    public String getKey() {
        return key;
    }
}
