/*
 * Wraps the four repositories of event checkout and reports every result to one
 * EventCheckoutListener. Submitting the booking and reading it again share one callback, so a
 * booking read back after a payment challenge goes through the same checks as the first
 * submission. With no listener set, every result is dropped.
 */
package com.dalteza.fusionapplication.feature.events.checkout

import app.network.ErrorResponse
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.model.request.PolicyRequestUnit
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest
import com.dalteza.fusionapplication.data.policy.Policy
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository
import com.dalteza.fusionapplication.data.repository.CheckoutRepository
import com.dalteza.fusionapplication.data.repository.EventRepository
import com.dalteza.fusionapplication.data.repository.HostApiRepository
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.payment.CardModel

/**
 * Event checkout: the user's cards and the card terms, the order total, the booking itself and,
 * when the card needs it, the payment challenge; after the challenge the booking is read again.
 */
class EventCheckoutInteractor(
    private val hostRepository: HostApiRepository,
    private val checkoutRepository: CheckoutRepository,
    private val eventRepository: EventRepository,
    private val adhocOrderRepository: AdHocOrderRepository
) {
    interface EventCheckoutListener {
        fun startPaymentChallenge(secret: String, key: String, accountId: String, bookingId: String)
        fun onUnknownPaymentProvider()
        fun onPaymentError(errorCode: Int?, message: String?)
        fun onError(message: String?)
        fun onPricesUpdated(adHocOrderCostItem: AdHocOrderCostItem)
        fun onCardsLoaded(cards: List<CardModel>)
        fun onEventBooked(eventId: String?)
        fun onGenericError()
        fun onTermsAccepted()
    }

    private var presenter: EventCheckoutListener? = null

    fun setPresenter(presenter: EventCheckoutListener?) {
        this.presenter = presenter
    }

    /**
     * Loads the user's cards. A null list arrives as an empty one, and an error passes on its
     * message.
     */
    fun fetchTermsAndConditions() {
        hostRepository.fetchCards(object : ApiCallback2<List<CardModel>> {
            override fun onSuccess(data: List<CardModel>?) {
                presenter?.onCardsLoaded(data.orEmpty())
            }

            override fun onError(error: ErrorResponse) {
                presenter?.onError(error?.message)
            }
        })
    }

    fun acceptPolicies(policies: ArrayList<Policy>) {
        // Each policy is wrapped in a PolicyRequestUnit and all are sent in one list. Success
        // calls onTermsAccepted, whatever the reply text.
        checkoutRepository.acceptPolicies(ArrayList(policies.map { PolicyRequestUnit(it) }), object : ApiCallback2<String> {
            override fun onSuccess(data: String?) {
                presenter?.onTermsAccepted()
            }

            override fun onError(error: ErrorResponse) {
                presenter?.onError(error?.message)
            }
        })
    }

    fun calculateOrderCost(request: AdHocOrderCostRequest) {
        adhocOrderRepository.fetchCost(request, object : ApiCallback2<AdHocOrderCostItem> {
            override fun onSuccess(data: AdHocOrderCostItem?) {
                // A null cost and any error both end in onGenericError, so the backend's error
                // text is not shown here.
                if (data != null) presenter?.onPricesUpdated(data) else presenter?.onGenericError()
            }

            override fun onError(error: ErrorResponse) {
                presenter?.onGenericError()
            }
        })
    }

    fun submitPaymentData(payload: Map<String, Any?>) {
        eventRepository.bookEvent(payload, bookingCallback())
    }

    fun fetchBooking(bookingId: String) {
        eventRepository.fetchBooking(bookingId, bookingCallback())
    }

    /**
     * Each call builds a fresh callback object, and its checks run in order. A null result is a
     * generic error. A status of confirmed, in any case, wins even if payment fields are set. An
     * unconfirmed result without a client secret is a payment error with the backend message and
     * no code. A provider other than the exact lowercase "stripe" is unknown. Only then does the
     * challenge start, with a missing key, account or id passed as an empty string.
     */
    private fun bookingCallback() = object : ApiCallback2<EventBookingResult> {
        override fun onSuccess(data: EventBookingResult?) {
            when {
                data == null -> presenter?.onGenericError()
                data.isConfirmed -> presenter?.onEventBooked(data.bookingId)
                data.clientSecret.isNullOrEmpty() -> presenter?.onPaymentError(null, data.message)
                data.paymentProvider != EventBookingResult.STRIPE -> presenter?.onUnknownPaymentProvider()
                else -> presenter?.startPaymentChallenge(
                    data.clientSecret.orEmpty(), data.publishableKey.orEmpty(),
                    data.accountId.orEmpty(), data.bookingId.orEmpty()
                )
            }
        }

        override fun onError(error: ErrorResponse) {
            // A failed booking or read-back reports the error's code and message as a payment
            // error, not through onError.
            presenter?.onPaymentError(error?.code, error?.message)
        }
    }
}

/**
 * The backend's answer to an event booking: confirmed, or waiting for a card payment challenge
 * of the given provider.
 */
class EventBookingResult(
    val bookingId: String? = null,
    val status: String? = null,
    val message: String? = null,
    val paymentProvider: String? = null,
    val clientSecret: String? = null,
    val publishableKey: String? = null,
    val accountId: String? = null
) {
    /**
     * The match ignores case, so "Confirmed" and "CONFIRMED" both count, while a null status does
     * not.
     */
    val isConfirmed: Boolean get() = status.equals("confirmed", ignoreCase = true)

    companion object {
        const val STRIPE = "stripe"
    }
}
