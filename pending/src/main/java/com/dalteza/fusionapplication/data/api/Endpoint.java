package com.dalteza.fusionapplication.data.api;

/**
 * Every backend call of the app: HTTP method and path. The path is relative to AppConsts.apiUrl
 * (AppSettings.serverUrl + AppConsts.apiPath "api/"), so CLIENT is served at /api/client. "{id}" is
 * filled in from the call's path argument.
 *
 * Bodies are JSON; a GET takes its fields as query parameters. ApiManager's calls (first block)
 * answer the model itself, which carries its own "status" ("success" or "error") and "message";
 * a "response_code" of 513 in an answer asks for a forced update. The repositories' calls (second
 * block) answer {"status": ..., "message": ..., "data": model}, and when they fail
 * {"code": ..., "message": ...} (ErrorResponse; 515 = account locked, 1400 = quota reached).
 */
public enum Endpoint {
    // ApiManager
    CLIENT("POST", "/client"),                      // ClientModel
    THEME("POST", "/theme"),                        // ThemeResponse
    BUILDING("POST", "/building"),                  // BuildingDataModel
    USER("POST", "/user"),                          // ResponseModel
    AUTH("GET", "/auth"),                           // AuthModel
    EMAIL_VERIFICATION("POST", "/user/email"),      // ResponseModel
    USER_ERASE("POST", "/user/erase"),              // ResponseModel
    QR_CODE("POST", "/user/qrcode"),                // ResponseModel, data = QR payload
    PROFILE_PIC("GET", "/user/photo"),              // ProfilePicModel
    PROFILE_PIC_UPLOAD("POST", "/user/photo"),      // ProfilePicModel
    BUILDING_INFO("GET", "/building/info"),         // BuildingInfoModel
    NEWS("POST", "/news"),                          // NewsModel
    NEWS_VIEWED("POST", "/news/viewed"),            // ResponseModel
    NOTICE_BOARD("POST", "/noticeboard"),           // NoticeBoardModel
    FEEDBACK_CATEGORIES("GET", "/feedback/categories"), // FeedbackCategoryModel
    FEEDBACK("POST", "/feedback"),                  // ResponseModel
    IT_CATEGORIES("GET", "/it/categories"),         // ITRequestCategoryModel
    IT_REQUEST("POST", "/it/requests"),             // ResponseModel
    TSR_FORM("POST", "/tsr/form"),                  // TSRFormModel
    TSR_SUBMIT("POST", "/tsr/submit"),              // ResponseModel
    TSR_LIST("POST", "/tsr/list"),                  // TSRModel
    NPS_REASONS("POST", "/tsr/nps/reasons"),        // NPSReasonModel
    NPS_SCORE("POST", "/tsr/nps"),                  // ResponseModel
    SCAN("POST", "/scan"),                          // ScanMenuModel

    // Repositories
    CARDS("GET", "/cards"),                         // [CardModel] (also ApiManager.fetchCards)
    CARD_DELETE("DELETE", "/cards/{id}"),           // [CardModel] left
    PAYMENT_CONFIRM("POST", "/payments/confirm"),   // {feature, id}
    APP_MENU("GET", "/menu"),                       // AppMenuResponse
    SPACE_BOOKING("POST", "/spaces/bookings"),      // BookSpaceRequest -> BookSpaceResponse
    ORDER_PRICE("POST", "/ordering/price"),         // OrderPriceDetails
    CLIENT_INFO("GET", "/client/info"),             // [ClientInfoData]
    TENANT_CHANGE("POST", "/user/tenant"),          // {tenantId}
    CONCIERGE_SCAN("POST", "/concierge/scan"),      // GetScanServiceRequest -> ScanServiceResponse
    CONCIERGE_SCAN_UPDATE("PUT", "/concierge/scan"), // PutServiceRequest -> PutServiceResponse
    CONCIERGE_SERVICE("POST", "/concierge/services"), // PutServicesRequest -> PutServiceResponse
    CONCIERGE_LOAN("POST", "/concierge/loans"),     // SetServiceRequest -> SetServiceResponse
    DOCUMENTS("GET", "/documents"),                 // DocumentLibraryResponse
    DOCUMENT_EMAIL("POST", "/documents/{id}/email"), // message only
    EVENT_ATTEMPT("POST", "/events/attempt"),       // {date, code, buildingId} -> EventAttemptResponse
    EVENT_USER_KEY("POST", "/events/userkey"),      // SendUserKeyResponse
    KASTLE_AUTHORIZE("POST", "/kastle/authorize"),  // message only
    LOADING_BAY_REQUESTS("GET", "/loadingbay/requests"), // {requests: [BayRequest]}
    LOADING_BAY_REQUEST("POST", "/loadingbay/requests"), // BayRequest
    LOADING_BAY_CANCEL("DELETE", "/loadingbay/requests/{id}"), // BayRequest
    POLICIES_ACCEPT("POST", "/policies/accept"),    // {policies: [Policy]}
    SUBSCRIPTIONS("POST", "/subscriptions"),        // SubscriptionRequest -> [SubscriptionDetailsResponse]
    TAXI_STANDS("GET", "/taxi/stands"),             // [TaxiDataModel]
    PUSH_TOKEN("POST", "/user/token"),              // {token}
    TSR_REQUESTS("GET", "/tsr/requests"),           // ?buildingId&integration -> TsrRequestsResponse
    TSR_REQUEST("POST", "/tsr/requests"),           // {id}
    VMS_INVITATIONS("GET", "/vms/invitations"),     // InvitationsResponse
    VMS_INVITE("POST", "/vms/invitations"),         // Invite
    VMS_SETTINGS("GET", "/vms/settings");           // VisitorSettings

    public final String method;
    public final String path;

    Endpoint(String method, String path) {
        this.method = method;
        this.path = path;
    }

    public String path(Object id) {
        return id == null ? path : path.replace("{id}", String.valueOf(id));
    }
}
