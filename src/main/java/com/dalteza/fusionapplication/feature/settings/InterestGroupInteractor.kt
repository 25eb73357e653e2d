/*
 * Turns floor and ledger repository replies into calls on an optional Presenter. Every callback
 * goes through the nullable presenter field, so a reply that arrives after setPresenter(null) is
 * dropped silently. Both ledger loads share one callback builder, so the user's ledger and a
 * floor's ledger report through the same onMyLedgerLoaded and onMyLedgerFailure pair. Loading and
 * saving interest groups share onInterestGroupFailure for their errors.
 */
package com.dalteza.fusionapplication.feature.settings

import app.network.ErrorResponse
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.model.response.settings.Group
import com.dalteza.fusionapplication.data.model.response.winHms.WinHmsLedgerResponse
import com.dalteza.fusionapplication.data.repository.FloorRepository
import com.dalteza.fusionapplication.data.repository.LedgerRepository
import floor.Floor
import floor.FloorList

/**
 * The profile's requests: the user's ledger (or a floor's), the building's floors, and the
 * interest groups the user belongs to.
 */
class InterestGroupInteractor(
    private val floorRepository: FloorRepository,
    private val ledgerRepository: LedgerRepository
) {

    interface Presenter {
        fun onMyLedgerFailure()
        fun onFloorsFailure()
        fun onInterestGroupFailure()
        fun onMyLedgerLoaded(myLedger: WinHmsLedgerResponse)
        fun onInterestGroupsLoaded(groups: List<Group>)
        fun onInterestGroupsUpdated()
        fun onFloorsLoaded(floors: List<Floor>, selectedFloorId: String?)
    }

    /**
     * Nullable, and each callback uses a safe call, so detaching before a reply arrives turns that
     * reply into a no-op.
     */
    private var presenter: Presenter? = null

    fun setPresenter(presenter: Presenter?) {
        this.presenter = presenter
    }

    fun loadMyLedger() = ledgerRepository.fetchMyLedger(ledgerCallback())

    /**
     * Uses the same callback as loadMyLedger, so the presenter cannot tell from the callback which
     * ledger arrived.
     */
    fun loadFloorLedger(floorId: Int) = ledgerRepository.fetchFloorLedger(floorId, ledgerCallback())

    fun loadFloors() = floorRepository.fetchFloors(object : ApiCallback2<FloorList> {
        override fun onSuccess(data: FloorList?) {
            // A null body counts as a failure, not as an empty floor list. A null selectedFloorId
            // is passed on as it is.
            if (data == null) presenter?.onFloorsFailure() else presenter?.onFloorsLoaded(data.floors, data.selectedFloorId)
        }

        override fun onError(errorResponse: ErrorResponse) {
            presenter?.onFloorsFailure()
        }
    })

    fun loadInterestGroups(buildingId: String) = floorRepository.fetchInterestGroups(buildingId, object : ApiCallback2<List<Group>> {
        override fun onSuccess(data: List<Group>?) {
            // Here a null body becomes an empty list, unlike floors and ledgers, where it counts
            // as a failure.
            presenter?.onInterestGroupsLoaded(data.orEmpty())
        }

        override fun onError(errorResponse: ErrorResponse) {
            presenter?.onInterestGroupFailure()
        }
    })

    fun saveInterestGroups(groupIds: List<String>) = floorRepository.saveInterestGroups(groupIds, object : ApiCallback2<Any> {
        override fun onSuccess(data: Any?) {
            // The reply body is ignored; the presenter only learns that the save succeeded, not
            // which groups were stored.
            presenter?.onInterestGroupsUpdated()
        }

        override fun onError(errorResponse: ErrorResponse) {
            // A failed save reports through the same method as a failed load, so the two are
            // indistinguishable by callback.
            presenter?.onInterestGroupFailure()
        }
    })

    /**
     * Builds a fresh callback for each request; it reads presenter when the reply arrives, not
     * when the request starts.
     */
    private fun ledgerCallback() = object : ApiCallback2<WinHmsLedgerResponse> {
        override fun onSuccess(data: WinHmsLedgerResponse?) {
            if (data == null) presenter?.onMyLedgerFailure() else presenter?.onMyLedgerLoaded(data)
        }

        override fun onError(errorResponse: ErrorResponse) {
            presenter?.onMyLedgerFailure()
        }
    }
}
