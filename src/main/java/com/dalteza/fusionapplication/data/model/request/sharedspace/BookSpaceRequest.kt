/*
 * Describes a shared space booking. The primary constructor's duration and date are plain
 * parameters, copied into durationInMinutes and selectedDate, so those two field names are the
 * ones the object carries.
 */
package com.dalteza.fusionapplication.data.model.request.sharedspace

import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel

/** A booking of a shared space; startTime is "HH:mm", selectedDate "yyyy-MM-dd". */
class BookSpaceRequest(
    @JvmField var spaceId: String? = null,
    duration: Int = 0,
    @JvmField var occupantsId: Int? = null,
    @JvmField var startTime: String? = null,
    date: String? = null,
    @JvmField var cost: Double? = null,
    @JvmField var notes: ArrayList<CaptureFieldsModel>? = null,
    @JvmField var cardId: String? = null,
    private var paymentMethod: PaymentMethod? = null,
) {
    @JvmField var durationInMinutes: Int = duration
    @JvmField var selectedDate: String? = date
    @JvmField var numberOfAttendees: Int = 0
    @JvmField var captureFields: ArrayList<CaptureFieldsModel>? = null

    /**
     * Builds a booking from only duration, time, date and attendee count; every other field keeps
     * its default.
     */
    constructor(duration: Int, startTime: String?, selectedDate: String?, numberOfAttendees: Int) :
        this(duration = duration, startTime = startTime, date = selectedDate) {
        this.numberOfAttendees = numberOfAttendees
    }

    /**
     * paymentMethod has no public field, so this setter is the only way to change it after
     * construction.
     */
    fun setPaymentMethod(paymentMethod: PaymentMethod?) {
        this.paymentMethod = paymentMethod
    }

    enum class PaymentMethod {
        NOW,
        LATER,
        BOOK_NOW
    }
}
