/*
 * Forwards the cart repository's vendor-list and single-vendor results to one optional presenter,
 * which is read when each response arrives. Results may be null and are passed on unchanged. Both
 * calls report failures through onError with the error's message.
 */
package com.dalteza.fusionapplication.feature.ordering.vendors

import app.network.ErrorResponse
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.data.model.response.ordering.Vendors
import com.dalteza.fusionapplication.data.repository.CartRepository

/** Loads the vendors of a building (of one category) and one vendor with its menu. */
class VendorsInteractor(private val repository: CartRepository) {
    interface VendorsInteractorCallback {
        fun onVendorsLoaded(vendors: Vendors?)
        fun onVendorLoaded(vendor: Vendor?)
        fun onError(message: String?)
    }

    private var presenter: VendorsInteractorCallback? = null

    /**
     * A null presenter is accepted, and later results are then dropped without notice.
     */
    fun setPresenter(presenter: VendorsInteractorCallback?) {
        this.presenter = presenter
    }

    /**
     * Both the building id and the category, null included, go to the repository unchanged.
     */
    fun fetchVendors(buildingId: String?, category: String?) {
        repository.fetchVendors(buildingId, category, object : ApiCallback2<Vendors> {
            override fun onSuccess(data: Vendors?) {
                presenter?.onVendorsLoaded(data)
            }

            override fun onError(error: ErrorResponse) {
                presenter?.onError(error?.message)
            }
        })
    }

    /**
     * Both fetches share the same presenter, so it tells their results apart only by which
     * callback fires.
     */
    fun fetchVendor(vendorId: String?) {
        repository.fetchVendor(vendorId, object : ApiCallback2<Vendor> {
            override fun onSuccess(data: Vendor?) {
                presenter?.onVendorLoaded(data)
            }

            override fun onError(error: ErrorResponse) {
                presenter?.onError(error?.message)
            }
        })
    }
}
