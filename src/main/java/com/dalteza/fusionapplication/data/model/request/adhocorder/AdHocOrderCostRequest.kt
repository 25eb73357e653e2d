package com.dalteza.fusionapplication.data.model.request.adhocorder

/** Asks the server what an ad-hoc order (an event booking) costs. */
class AdHocOrderCostRequest {
    var orderType: String? = null
    var eventId: String? = null
    var sessionId: String? = null
    var serviceId: String? = null
    var sessionTime: String? = null
    var captureFields: ArrayList<CaptureFieldsModel>? = null

    companion object {
        const val EVENT_REQUEST = "event"
    }
}
