/*
 * Drives the event checkout screen. Its public methods usually show loading and pass terms,
 * policy, payment, cost or booking requests to the interactor, which reports back through the
 * listener callbacks below. Those callbacks mostly hide loading and forward the result to the
 * attached view. The view is held in a nullable field and reached only through safe calls, so
 * anything arriving before attachView, or after a null view is attached, has no visible effect.
 * The chosen card id is kept in shared preferences so it survives between checkouts.
 */
package com.dalteza.fusionapplication.feature.events.checkout

import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.BasePresenter.BaseView
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest
import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel
import com.dalteza.fusionapplication.data.policy.Policy
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem
import com.dalteza.fusionapplication.feature.payment.CardModel
import com.dalteza.fusionapplication.feature.payment.selectpayment.model.PaymentMethod

class EventCheckoutPresenter(private val interactor: EventCheckoutInteractor, private val sharedPrefs: SharedPrefWrapper,
                              private val resourceWrapper: ResourceWrapper) : BasePresenter(), EventCheckoutInteractor.EventCheckoutListener {

    /**
     * Null until attachView is called. Passing null here detaches the screen, so later callbacks
     * do nothing.
     */
    private var view: EventCheckoutView? = null

    interface EventCheckoutView : BaseView {
        fun presentPaymentChallenge(secret: String, key: String, accountId: String, bookingId: String)
        fun presentCard(cardMethod: PaymentMethod.CardMethod)
        fun presentUnknownPaymentProvider()
        fun updatePrices(data:AdHocOrderCostItem)
        fun eventBookedSuccessfully(eventId: String?)
        fun onTnCsAccepted()
        fun onShowPaymentError(errorCode: Int?, message: String?)
    }


    fun attachView(view: EventCheckoutView?) {
        this.view = view
    }

    /**
     * Unlike the other callbacks, this one leaves the loading indicator as it is while the view
     * runs the challenge with the given secret, key, account and booking ids.
     */
    override fun startPaymentChallenge(secret: String, key: String, accountId: String, bookingId: String) {
        view?.presentPaymentChallenge(secret, key, accountId, bookingId)
    }

    override fun onUnknownPaymentProvider() {
        view?.hideLoading()
        view?.presentUnknownPaymentProvider()
    }

    override fun onPaymentError(errorCode: Int?, message: String?){
        view?.hideLoading()
        view?.onShowPaymentError(errorCode, message)
    }

    /**
     * A null message falls back to the localized generic string, so the view always receives text.
     */
    override fun onError(message: String?) {
        view?.hideLoading()
        view?.showError(message ?: resourceWrapper.getString(R.string.common_something_went_wrong))
    }

    override fun onPricesUpdated(adHocOrderCostItem: AdHocOrderCostItem) {
        view?.hideLoading()
        view?.updatePrices(adHocOrderCostItem)
    }

    override fun onCardsLoaded(cards: List<CardModel>) {
        view?.hideLoading()
        val cardId: String? = sharedPrefs.getSelectedCardId()
        // Prefer the previously selected card, otherwise fall back to the first one
        val card = cards.find { it.cardId == cardId } ?: cards.firstOrNull()
        // Example: with saved id "b" and cards [a, b], card b is presented. With a saved id that
        // matches nothing, or no saved id, card a is presented and saved as the new selection.
        // With an empty list nothing is presented and prefs stay unchanged.
        card?.let {
            sharedPrefs.setSelectedCardId(card.cardId)
            view?.presentCard(PaymentMethod.CardMethod(card.cardId, card.last4, card.brand))
        }
    }

    override fun onEventBooked(eventId: String?) {
        view?.hideLoading()
        view?.eventBookedSuccessfully(eventId = eventId)
    }

    override fun onGenericError() {
        view?.hideLoading()
        view?.showError(R.string.generic_error_message)
    }

    fun fetchTermsAndConditions(){
        view?.showLoading()
        interactor.fetchTermsAndConditions()
    }

    fun submitPaymentData(payLoadingData: Map<String, Any?>) {
        view?.showLoading()
        interactor.submitPaymentData(payLoadingData)
    }

    fun submitPolicies(policies: ArrayList<Policy>) {
        view?.showLoading()
        interactor.acceptPolicies(policies)
    }

    /**
     * Unlike the other request methods, this one shows no loading before asking the interactor for
     * the event order cost.
     */
    fun submitEventRequest(payLoadData: Map<String, Any?>) {

        val adHocOrderCostRequest = AdHocOrderCostRequest()
        adHocOrderCostRequest.orderType = AdHocOrderCostRequest.EVENT_REQUEST
        // These casts are non-null, so a missing or null capture_fields or session_time entry
        // throws here. The eventid and sessionid entries may be absent or null.
        adHocOrderCostRequest.captureFields =  payLoadData["capture_fields"] as ArrayList<CaptureFieldsModel>
        adHocOrderCostRequest.eventId =  payLoadData["eventid"] as String?
        adHocOrderCostRequest.sessionId = payLoadData["sessionid"] as String?
        adHocOrderCostRequest.sessionTime = payLoadData["session_time"] as String

        interactor.calculateOrderCost(adHocOrderCostRequest)
    }

    override fun onTermsAccepted() {
        view?.hideLoading()
        view?.onTnCsAccepted()
    }

    /**
     * Runs without showing loading and touches no view state here.
     */
    fun fetchBooking(bookingId: String) {
        interactor.fetchBooking(bookingId)
    }

}
