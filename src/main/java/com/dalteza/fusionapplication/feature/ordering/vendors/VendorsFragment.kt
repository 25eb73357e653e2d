/*
 * Shows the list of food and beverage vendors for the configured building and category, and can
 * open one vendor automatically when a vendor id arrives in the arguments. The fragment creates
 * its presenter in onCreate, attaches itself as the presenter's view from onViewCreated and
 * onResume, and detaches it in onPause, so callbacks that arrive while the screen is paused are
 * dropped. The presenter's results come back through the VendorsView methods. These methods fill
 * the RecyclerView, show the empty state, open the vendor menu, open a browser or start the Ritual
 * sign-in. The CartManager's selected vendor is cleared on every resume and on destroy.
 */
package com.dalteza.fusionapplication.feature.ordering.vendors

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import com.dalteza.fusionapplication.data.model.response.ordering.RitualIntegration
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import com.dalteza.fusionapplication.data.model.response.ordering.VendorDetail
import com.dalteza.fusionapplication.data.repository.CartRepository
import app.ui.binding.FragmentVendorsBinding
import com.dalteza.fusionapplication.feature.auth.AuthManager
import com.dalteza.fusionapplication.feature.ordering.vendordetails.RitualAuthActivity
import com.dalteza.fusionapplication.feature.ordering.vendormenu.VendorMenuFragment
import com.dalteza.fusionapplication.feature.ordering.vendors.VendorsPresenter.VendorsView
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.ExternalLinkHelper
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import app.format.hasText
import app.format.setAdapterItems
import app.ordering.CartManager
import policies.OrderRepository
import timber.log.Timber
import app.vendor.VendorAdapterItem
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class VendorsFragment : CbreFragment(R.layout.fragment_vendors), VendorsView {

    //region Fields
    private var bundle: Bundle? = null

    private var vendorsPresenter: VendorsPresenter? = null

    /**
     * Vendor to open automatically once the list arrives; presentVendorList sets it to ""
     * afterwards, so this happens at most once.
     */
    private var vendorId: String? = null

    private var category: String? = null

    private val binding: FragmentVendorsBinding by viewBinding(FragmentVendorsBinding::bind)

    /**
     * Rebuilt from the presenter's list on every presentVendorList call; it is an empty list until
     * then.
     */
    private var vendorDetailList: List<VendorDetail> = ArrayList()

    companion object {

        fun newInstance(vendorId: String?, category: String?): VendorsFragment {
            val fragment = VendorsFragment()
            // Null values are stored as null entries, and onCreate reads them back as null.
            fragment.arguments = bundleOf("VendorId" to vendorId, "Category" to category)
            return fragment
        }

    }
    //endregion

    //region Override Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bundle = arguments
        if (bundle != null) {
            vendorId = bundle?.getString("VendorId")
            category = bundle?.getString("Category")
            // Removing the key from the arguments means that a recreated fragment does not
            // auto-open the vendor again, and the bundle later given to the menu screen does not
            // carry it.
            bundle?.remove("VendorId")
        }
        val cartRepository = CartRepository()
        val vendorsInteractor = VendorsInteractor(cartRepository)
        vendorsPresenter = VendorsPresenter(
                vendorsInteractor,
                vendorId,
                resourceWrapper,
                OrderRepository.getInstance()
        )

        // The interactor reports results to the presenter it is given here, so this wiring must be
        // in place before onResume calls loadVendors.
        vendorsInteractor.setPresenter(vendorsPresenter)
    }
    override fun onDestroy() {
        CartManager.setVendor(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        // The presenter calls the view through view?., so after detaching, its results are ignored
        // until the next onResume.
        vendorsPresenter?.attachView(null)
    }

    override fun onResume() {
        super.onResume()

        AnalyticsTracker.trackScreen(
            activity, ScreenName.F_B_MENU_VENDOR_LIST.key, EventCategory.FOOD_AND_BEV.key, null
        )

        // Clear any previously selected vendor.
        CartManager.setVendor(null)

        vendorsPresenter?.attachView(this)
        val vendors: RecyclerView = binding.vendorRecyclerView
        val adapter = vendors.adapter
        // Fetches only when nothing is shown yet, so coming back from the menu with, say, 5
        // vendors listed does not fetch again, while a previous empty result is retried.
        if (adapter == null || adapter.itemCount == 0) {
            AppUtils.checkNetwork(activity) {
                vendorsPresenter?.let { presenter ->
                    val buildingID: String = cbreConfig.buildingData.buildingID
                    presenter.loadVendors(buildingID, category)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vendorsPresenter?.attachView(this)

        val vendors: RecyclerView = binding.vendorRecyclerView
        // Each created view gets a new RecyclerView, so the decoration is added only once per
        // list.
        vendors.addItemDecoration(SpacingItemDecoration())
    }
    //endregion

    //region VendorView Implementation Methods
    override fun hideLoading() {
        val progressBar = binding.vendorsProgressBar
        progressBar.progressContainer.visibility = View.GONE
    }

    override fun presentBrowser(url: String, useInternalBrowser: Boolean, title: String?) {
        ExternalLinkHelper.openWebLink(
            useInternalBrowser,
            requireContext(),
            AppUtils.toHttpUrl(url),
            title,
            Timber::e
        )
    }

    override fun presentEmptyState() {
        binding.emptyStateView.showEmptyState(
                ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_ordering_empty_state
                ),
                getStringFromResourceWrapper(R.string.ordering_no_vendors_title),
                getStringFromResourceWrapper(R.string.ordering_no_vendors_subtitle),
                null,
                false,
                null
        )
        // The list and the empty state are toggled together so only one of them is visible at a
        // time.
        binding.vendorRecyclerView.visibility = View.GONE
        binding.emptyStateView.visibility = View.VISIBLE
    }

    override fun presentEventTrack(vendor: Vendor) {
        vendor.details?.let {
            configureEventTrack(it.vendorID, it.name)
        }
    }

    override fun presentMessage(messageRes: Int) {
        showShortToast(getStringFromResourceWrapper(messageRes))
    }

    override fun presentRitualVendor(vendorName: String, ritualIntegration: RitualIntegration) {
        val profile = AuthManager.ProviderProfile(
            vendorName, ritualIntegration.clientId,
            ritualIntegration.providerId, ritualIntegration.environment
        )
        // A null auth URL is passed on as an empty string.
        val url = ritualIntegration.authUrl()
        RitualAuthActivity.launch(
            this,
            profile,
            url ?: "",
            8001
        )
    }

    override fun presentVendor(vendor: Vendor) {
            // Pass the vendor name on to the menu screen.
            bundle?.putString("VendorName", vendor.details?.name)
            // Opens the menu only when the fragment has arguments, and the menu also receives the
            // Category value that is still in the bundle.
            bundle?.let { VendorMenuFragment.create(it).display(requireActivity()) }
    }

    override fun presentVendorList(vendorAdapterItems: List<VendorAdapterItem>) {
        // Drops a requested vendor that is not in the new list, for example id "42" when the list
        // lacks it, so no single-vendor load follows.
        if (hasText(vendorId)) {
            vendorId?.let {
                vendorsPresenter?.let { presenter ->
                    if (!presenter.containsVendor(it)) {
                        vendorId = ""
                    }
                }
            }
        }

        binding.vendorRecyclerView.setAdapterItems(vendorAdapterItems)
        binding.vendorRecyclerView.visibility = View.VISIBLE
        binding.emptyStateView.visibility = View.GONE

        if (hasText(vendorId)) {
            // loadVendor shows loading and fetches the vendor; the result arrives in
            // onVendorLoaded, which opens the menu or a browser.
            vendorsPresenter?.loadVendor(vendorId)
        }

        vendorId = ""
        // A null presenter list gives an empty list.
        vendorDetailList = vendorsPresenter?.getVendorList()?.map { it.vendorDetails }?.toMutableList() ?: ArrayList()
    }

    override fun showLoading() {
        binding.vendorsProgressBar.progressContainer.visibility = View.VISIBLE
    }

    /**
     * Logs a vendor tap event with the vendor's id and name; either may be null.
     */
    private fun configureEventTrack(vendorId :String?, vendorName :String?){
        AnalyticsTracker.logEvent(
            requireContext(),
            EventName.FOOD_AND_BEV_VENDOR_TAPPED.key,
            EventCategory.FOOD_AND_BEV.key,
            vendorId,
            bundleOf(
                EventParameter.VENDOR_ID.key to vendorId,
                EventParameter.VENDOR_NAME.key to vendorName
            )
        )
    }
    //endregion
}
