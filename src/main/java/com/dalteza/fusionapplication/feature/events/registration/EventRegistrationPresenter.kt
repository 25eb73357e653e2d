/*
 * Turns the fragment's booking map into an event cost request and passes it to the interactor. It
 * relays the result, or a generic error, to the attached view. The map is held from requestCost
 * until onCostFetched so checkout receives the same data. When no view is attached, hideLoading
 * and the follow-up calls are skipped.
 */
package com.dalteza.fusionapplication.feature.events.registration

import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest
import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem

class EventRegistrationPresenter(private val interactor: EventRegistrationInteractor) :
    BasePresenter(),
    EventRegistrationInteractor.Callback {
    private var view: View2? = null

    interface View2 : BasePresenter.BaseView {
        fun presentCheckoutScreen(
            adHocOrderCostItem: AdHocOrderCostItem,
            payLoadData: Map<String, Any?>
        )
    }

    /**
     * Holds the map from the latest requestCost call and stays empty until the first request.
     */
    private var payload: Map<String, Any?> = LinkedHashMap()

    fun setView(view: View2?) {
        this.view = view
    }

    override fun onCostFetched(adHocOrderCostItem: AdHocOrderCostItem) {
        view?.hideLoading()
        view?.presentCheckoutScreen(adHocOrderCostItem, payload)
    }

    /**
     * Every failure shows the same generic message, whatever its cause.
     */
    override fun onError() {
        view?.hideLoading()
        view?.showError(R.string.generic_error_message)
    }

    /**
     * The map must hold an ArrayList under "capture_fields" and a non-null String under
     * "session_time", or the casts throw. "eventid" and "sessionid" may be null.
     */
    fun requestCost(payLoadData: Map<String, Any?>) {
        payload = payLoadData
        val request = AdHocOrderCostRequest()
        request.orderType = AdHocOrderCostRequest.EVENT_REQUEST
        request.captureFields = payLoadData["capture_fields"] as ArrayList<CaptureFieldsModel>
        request.eventId = payLoadData["eventid"] as String?
        request.sessionId = payLoadData["sessionid"] as String?
        request.sessionTime =
            payLoadData["session_time"] as String
        interactor.fetchCost(request)
    }
}
