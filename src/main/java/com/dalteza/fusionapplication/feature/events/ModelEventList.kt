package com.dalteza.fusionapplication.feature.events

/** An event with its sessions, as the event details screen hands it to booking. */
class ModelEventList {
    var eventID: String? = null
    var title: String? = null
    var description: String? = null
    var image: String? = null
    var label: String? = null
    var eventType: Any? = null
    var cost: Any? = null
    var location: String? = null
    var displayReserve: Any? = null
    var listSession: ArrayList<ModelSession>? = null
    var listImages: ArrayList<String> = arrayListOf()
    var listFields: Any? = null
    var displayImageTag: Any? = null
    var privacyPolicy: Any? = null
    var termsConditions: Any? = null
}

/** One session of an event. */
class ModelSession {
    var sessionID: String? = null
    var duration: Any? = null
    var nextSession: String? = null
    var sessionTime: String? = null
    var userBooked: Any? = null
    var sessionEndTime: String? = null
}
