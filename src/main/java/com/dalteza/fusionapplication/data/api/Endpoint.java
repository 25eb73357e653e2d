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
    VMS_SETTINGS("GET", "/vms/settings"),           // VisitorSettings
    VMS_INVITE_CANCEL("DELETE", "/vms/invitations/{id}"),
    CARD_ADD("POST", "/cards"),                     // {paymentMethodId, makeDefault} -> CardModel
    PAYMENT_KEY("GET", "/payments/key"),            // Stripe publishable key (String) for the card entry
    ORDER_COST("POST", "/orders/cost"),             // AdHocOrderCostRequest -> AdHocOrderCostItem
    BUILDING_PIN("POST", "/building/pin"),          // {buildingId, pin}; 515 = locked
    TENANCY_PIN("POST", "/tenancy/pin"),            // {buildingId, tenantId, pin}; 515 = locked
    HOME("GET", "/home"),                           // ?buildingId -> HomeModel
    FLOORS("GET", "/floors"),                       // FloorList
    FLOOR_PLANS("GET", "/floorplans"),              // [FloorPlan]
    INTEREST_GROUPS("GET", "/interestgroups"),      // ?buildingId -> [Group]
    INTEREST_GROUPS_SAVE("POST", "/interestgroups"), // {groupIds}
    LEDGER("GET", "/ledger"),                       // ?floorId -> WinHmsLedgerResponse
    OFFERS("GET", "/offers"),                       // ?id -> [OffersModel]
    OFFER_REDEEM("POST", "/offers/{id}/redeem"),    // {pin, customFields}
    POLL("GET", "/polls"),                          // ?buildingId -> PollQuestionResponse
    POLL_ANSWERS("POST", "/polls/{id}/answers"),    // {answerIds} -> PollQuestionResponse
    POLL_REMIND("POST", "/polls/{id}/remind"),
    POLL_DISMISS("POST", "/polls/{id}/dismiss"),
    CSAT("POST", "/csat/{id}"),                     // {stars, comment}
    COMFY_FLOORS("GET", "/comfy/floors"),           // ComfyViewModel
    COMFY_POINT("POST", "/comfy/point"),            // {x, y, floor}
    COMFY_VOTE("POST", "/comfy/vote"),              // {x, y, floor, vote} -> ComfyVoteResult
    URL_REDIRECT("GET", "/redirect"),               // ?location -> UrlRedirectResponse
    EVENTS("GET", "/events"),                       // ?buildingId&category -> Events
    EVENT("GET", "/events/{id}"),                   // ?date -> Events
    EVENT_BOOKINGS("GET", "/events/bookings"),      // ?buildingId -> [BookingItem]
    EVENT_BOOK("POST", "/events/bookings"),         // -> EventBookingResult
    EVENT_BOOKING("GET", "/events/bookings/{id}"),  // EventBookingResult
    EVENT_CANCEL("POST", "/events/bookings/cancel"), // {reference, sessionId, sessionTime} -> EventCancellationResponse
    SPACES("POST", "/spaces"),                      // {buildingId, category, filters} -> [SharedSpace]
    SPACE_CATEGORIES("GET", "/spaces/categories"),  // ?buildingId -> [AppConfig.SpaceCategory]
    SPACE("GET", "/spaces/{id}"),                   // SharedSpace
    SPACE_AVAILABILITY("GET", "/spaces/{id}/availability"), // ?year&month -> {day: count}; &day -> [SpaceAvailabilityItem]
    SPACE_BOOKINGS("GET", "/spaces/bookings"),      // [BookedSpaceItem]
    SPACE_BOOKING_DETAILS("GET", "/spaces/bookings/{id}"), // BookedSpaceItem
    SPACE_BOOKING_CANCEL("POST", "/spaces/bookings/{id}/cancel"),
    SPACE_UNLOCK("POST", "/spaces/bookings/{id}/unlock"),
    VENDORS("GET", "/vendors"),                     // ?buildingId&category -> Vendors
    VENDOR("GET", "/vendors/{id}"),                 // Vendor
    VENDOR_DELIVERY_LOCATIONS("GET", "/vendors/{id}/locations"), // [OrderDeliveryLocationModel]
    ORDERS("POST", "/orders"),                      // order -> order number
    ORDERS_HISTORY("GET", "/orders"),               // ?category -> [OrderHistoryModel]
    ORDER_CANCEL("POST", "/orders/{id}/cancel"),
    SUBSCRIPTION("POST", "/subscriptions/details"), // SubscriptionDetails
    SUBSCRIPTION_CARD("POST", "/subscriptions/card"), // {subscription, cardId} -> SubscriptionDetails
    SUBSCRIPTION_CANCEL("POST", "/subscriptions/cancel"),
    SUBSCRIPTION_HISTORY("GET", "/subscriptions/history"), // [SubscriptionHistoryItem]
    CONCIERGE_SERVICES("GET", "/concierge/services"), // ?serviceId&category -> ModelConcierge
    CONCIERGE_NOTIFY("POST", "/concierge/notify"),  // {serviceId, planId}
    CONCIERGE_REQUESTS("GET", "/concierge/requests"), // [ConciergeRequest]
    LOADING_BAYS("GET", "/loadingbay"),             // [LoadingBayResponse]
    TSR_FORM_DATA("GET", "/tsr/formdata"),          // ?buildingId&integration -> TsrFormResponse
    SCAN_LOCATIONS("GET", "/idscan/locations"),     // [ScanLocation]
    SCAN_LOCATION_PIN("POST", "/idscan/pin"),       // {locationId, pin}
    ID_SCAN("POST", "/idscan"),                     // {locationId, pin, qrCode} -> IDScannerModel
    ID_SCAN_GUESTS("POST", "/idscan/guests"),       // {locationId, pin, qrCode, guestCount}
    ACCESS_QR("GET", "/access/qrcode"),             // ?force -> QrDisplayData
    ACCESS_QR_VALIDATE("POST", "/access/qrcode/validate"), // {qrCode}
    ACCESS_SUPPORT("POST", "/access/support"),      // {message, errorCode, errorMessage, badgeNumber}
    OPENPATH_USER("POST", "/openpath/user"),        // {buildingId} -> {userId, provisioningId, doors}
    OPENPATH_DOORS("GET", "/openpath/doors"),       // [DoorEntry]
    OPENPATH_UNLOCK("POST", "/openpath/doors/{id}/unlock"), // {type}
    UPLOADS("POST", "/uploads"),                    // {files: [base64]} -> [id]
    BRAXOS_TOKEN("POST", "/braxos/token"),          // {refreshToken} -> BraxosToken
    BRAXOS_PROVISIONING("POST", "/braxos/provisioning"), // {buildingId} -> expiry (Long)
    BRAXOS_PIN("POST", "/braxos/pin"),              // {buildingId, pin} -> BraxosToken
    BRAXOS_FLOORS("POST", "/braxos/floors"),        // {carGroup} -> [FloorGroup]
    BRAXOS_CAR_CALL("POST", "/braxos/call");        // {carGroup, floor} -> {floor, car}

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
