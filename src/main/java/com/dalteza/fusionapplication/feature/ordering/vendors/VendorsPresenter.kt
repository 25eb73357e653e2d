/*
 * Loads vendors through VendorsInteractor and turns the results into VendorsView calls, acting as
 * the interactor's callback target. loadVendors leads to onVendorsLoaded, which stores the list,
 * maps it to adapter items and updates the order policies. A tap on an item calls back into
 * loadVendor or openRitualVendor, and onVendorLoaded then updates the CartManager vendor and opens
 * either the menu or a browser. The view may be null at any time, and every view call is skipped
 * while it is.
 */
package com.dalteza.fusionapplication.feature.ordering.vendors

import app.ordering.CartManager
import app.ordering.OrderingFormatter
import app.ordering.toRitualVendorItem
import app.format.hasText
import app.vendor.VendorAdapterItem
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.common.base.ResourceWrapper
import com.dalteza.fusionapplication.data.model.response.ordering.RitualIntegration
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.data.model.response.ordering.VendorList
import com.dalteza.fusionapplication.data.model.response.ordering.Vendors
import policies.OrderRepository
import timber.log.Timber

class VendorsPresenter (
     private val interactor: VendorsInteractor,
     private var vendorId: String?,
     private val resourceWrapper: ResourceWrapper,
     private val policyProvider: OrderRepository
) : BasePresenter(), VendorsInteractor.VendorsInteractorCallback
{
    //region Fields
    private var view: VendorsView? = null

    // The last non-empty vendor list; empty or failed loads leave it unchanged.
    private var vendorList: ArrayList<VendorList>? = null
    //endregion

    //region VendorsView
    interface VendorsView: BasePresenter.BaseView {
        fun presentBrowser(url: String, useInternalBrowser: Boolean, title: String?);
        fun presentEmptyState()
        fun presentEventTrack(vendor: Vendor)
        fun presentMessage(messageRes: Int)
        fun presentRitualVendor(vendorName: String, ritualIntegration: RitualIntegration)
        fun presentVendor(vendor: Vendor)
        fun presentVendorList(vendorAdapterItems: List<VendorAdapterItem>)
    }
    //endregion

    //region Override Methods
    override fun onError(message: String?) {
        Timber.d(message)
        // A failed load clears the spinner and shows the empty state.
        view?.hideLoading()
        view?.presentEmptyState()
    }
    //endregion

    //region Public Methods
    /**
     * Loads the details of a single vendor; does nothing when no id is given.
     * @param selectedVendorId
     */
    fun loadVendor(selectedVendorId :String?) {
        // Also handed to each adapter item as its tap callback.
        if(selectedVendorId == null) return
        view?.showLoading()
        interactor.fetchVendor(selectedVendorId)
    }

    fun getVendorList(): ArrayList<VendorList>? {
        return vendorList
    }

    /**
     * Called from VendorFragment onResume to get vendor list
     * @param buildingId
     * @param category
     */
    fun loadVendors(buildingId: String, category: String?) {
        view?.showLoading()
        interactor.fetchVendors(buildingId, category)
    }

    fun containsVendor(vendorId: String?): Boolean {
        if(vendorId == null) return false;
        // A null list makes the comparison false, so nothing is found before the first load.
        return vendorList?.any {it.vendorDetails.vendorID == vendorId } == true
    }
    //endregion

    //region Ritual Vendor
    fun openRitualVendor(vendorName: String, ritualIntegration: RitualIntegration) {
        view?.presentRitualVendor(vendorName, ritualIntegration)
    }
    //endregion

    //region View Attachment
    fun attachView(view: VendorsView?) {
        this.view = view
    }
    //endregion

    //region VendorsInteractorCallback
    override fun onVendorLoaded(vendor: Vendor?) {
        view?.hideLoading()
        // A missing vendor or missing details are both reported as unavailable.
        if (vendor?.details == null) {
            Timber.d("Vendor Unavailable")
            view?.presentMessage(R.string.order_single_vendor_unavailable_message)
        } else {
            val currentVendor = CartManager.getVendor()
            // The old id is read before setVendor, because the call replaces the current vendor.
            val oldVendorId = currentVendor?.details?.vendorID
            CartManager.setVendor(vendor)
            val cartVendor: Vendor? = CartManager.getCartVendor()
            val newVendorId = cartVendor?.details?.vendorID
            // When the cart vendor's id equals the previous one and the cart has items, the
            // current vendor's items are removed.
            if (oldVendorId == newVendorId && CartManager.getItems().isNotEmpty())
                CartManager.removeVendorItems(CartManager.getVendor())

            val webViewUrl = vendor.details?.webViewUrl
            // A null or blank web view URL opens the in-app menu; any other URL opens a browser.
            if (webViewUrl == null || webViewUrl.isBlank()) {
                view?.presentVendor(vendor)
                view?.presentEventTrack(vendor)
            } else {
                try {
                    val details = vendor.details
                    // useInternalBrowser is false when the details leave it null.
                    view?.presentBrowser(webViewUrl, details?.useInternalBrowser == true, details?.name)
                    view?.presentEventTrack(vendor)
                } catch (e: Exception) {
                    // If opening the browser throws, the error is logged and no tap event is
                    // tracked.
                    Timber.e(e)
                }
            }
        }
    }

    override fun onVendorsLoaded(vendors: Vendors?) {
        view?.hideLoading()

        val list = vendors?.vendorList
        // A null response, a null list and an empty list all show the empty state.
        if(list.isNullOrEmpty()) {
            view?.presentEmptyState()
        } else {
            // Stored before presentVendorList so that the view's containsVendor check sees the new
            // list.
            vendorList = list
            view?.presentVendorList(
                list.map {  it.vendorDetails.toRitualVendorItem(
                    resourceWrapper,
                    it.integrations?.ritualIntegration,
                    this::openRitualVendor,
                    this::loadVendor
                ) }
            )
            // For example, requested id "42" with no match shows the message once; blank ids, "0"
            // and "-1" never do.
            if (hasText(vendorId)
                && vendorId != "0"
                && vendorId != "-1"
                && !containsVendor(vendorId)
            ) {
                view?.presentMessage(R.string.order_single_vendor_unavailable_message)
                vendorId = ""
            }

            // Policies are updated only for a non-empty list.
            policyProvider.setPolicies(OrderingFormatter.getVendorPolicies(list))

        }
    }
    //endregion
}
