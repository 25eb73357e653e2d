/*
 * Shows the selected vendor's product menu as a list, with a bar of section tabs that slides in
 * once the list scrolls past the first section header and follows the section in view.
 * onViewCreated reads the vendor and cart from CartManager and builds a presenter. The presenter
 * loads the menu and calls back through presentListItems and presentTabs. The headerPositions from
 * presentTabs are then shared by the scroll listener, tab clicks and the tab restore in onResume.
 * The presenter's view is attached on create and resume and cleared on pause, while the toolbar
 * badge and footer reflect the cart's contents.
 */
package com.dalteza.fusionapplication.feature.ordering.vendormenu

import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.TabClickListener
import com.dalteza.fusionapplication.data.model.response.ordering.Vendor
import app.ui.binding.FragmentVendorMenuBinding
import com.dalteza.fusionapplication.feature.ordering.model.CartProduct
import com.dalteza.fusionapplication.feature.ordering.ordersummary.OrderSummaryFragment
import com.dalteza.fusionapplication.feature.ordering.productoptions.ProductOptionsFragment
import com.dalteza.fusionapplication.feature.ordering.vendordetails.VendorDetailsBottomSheet
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.ExternalLinkHelper
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import com.google.android.material.tabs.TabLayout
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.fadeIn
import app.format.formatCurrency
import app.format.hasItems
import app.format.setAdapterItems
import app.format.smoothScrollToItem
import kotlin.math.max
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.ordering.AttributeDividerDecoration
import app.ordering.CartManager

/**
 * Displays the menu of products for the selected vendor.
 */
class VendorMenuFragment : CbreFragment(R.layout.fragment_vendor_menu), VendorMenuPresenter.VendorMenuView {

    companion object {
        /**
         * The bundle becomes the fragment's arguments; onViewCreated copies it into bundle, whose
         * "VendorName" sets the toolbar title and which is passed on to the order summary.
         */
        fun create(bundle: Bundle): VendorMenuFragment {
            val fragment = VendorMenuFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Tied to the fragment's view, so code that runs later, such as the posted runnable in
     * onResume, checks view before touching it.
     */
    internal val binding: FragmentVendorMenuBinding by viewBinding(FragmentVendorMenuBinding::bind)

    private var presenter: VendorMenuPresenter? = null
    private var bundle: Bundle? = null
    private var vendor: Vendor? = null
    private var bottomSheet: VendorDetailsBottomSheet? = null
    /**
     * Snapshot taken in initializeMenuList and used by the footer choice and the category warning,
     * whereas the badge and generateFooterText read CartManager again.
     */
    private var cartProducts: ArrayList<CartProduct>? = null

    /**
     * Adapter positions of each section header in tab order, so index i here belongs to tab i; it
     * stays empty until presentTabs runs, which callers treat as nothing to do.
     */
    internal var headerPositions: List<Int> = ArrayList()
    /**
     * Set when the user taps a tab; while true, determineSelectedTab returns at once so
     * scroll-driven selection does not fight the tapped tab during the smooth scroll.
     */
    internal var onTabsTapped: Boolean = false

    /**
     * Must match the tab bar's real translation, because animateTabLayout flips it on every call
     * and callers decide the direction from it.
     */
    internal var areTabsVisible = false

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        presenter = VendorMenuPresenter(sharedPrefWrapper, resourceWrapper)
        presenter?.view = this

        AnalyticsTracker.trackScreenView(activity, ScreenName.F_B_MENU_PRODUCT_LIST.key, EventCategory.FOOD_AND_BEV.key, null)

        this.bundle = arguments

        // Order matters: initializeMenuList sets vendor, which initializeControls needs before it
        // can ask the presenter to load the menu.
        initializeMenuList()
        initializeControls()
    }

    override fun onResume() {
        super.onResume()

        presenter?.view = this
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.GONE)

        // Restore the tab bar state once the list has been laid out
        binding.categoryRecyclerView.post {
            // The runnable runs after layout and may fire once the view is gone, when binding
            // could not be used.
            if (view == null) {
                return@post
            }

            val layoutManager = binding.categoryRecyclerView.layoutManager as? LinearLayoutManager?
            val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition() ?: -1

            if (headerPositions.isEmpty()) {
                return@post
            }

            // With headers [0, 5, 12] and row 7 first visible, the list is past the first header,
            // so the flag is reset and determineSelectedTab shows the tabs; the second check
            // covers its early return while onTabsTapped is true.
            if (firstVisibleItem > headerPositions[0]) {
                // Initialize the tabs not visible state and start checking for animations
                areTabsVisible = false
                determineSelectedTab()
                if (!areTabsVisible) {
                    animateTabLayout(binding.toolbar.measuredHeight)
                }
            }
        }

        // Warn once when a vendor with multi-day categories has cart products from more than one category.
        val items = cartProducts
        // The warning needs more than one cart product, a vendor with multi-day categories, and
        // neither CartManager nor the presenter reporting it as already shown. Marking it shown
        // before display keeps later resumes from repeating it.
        if (items != null && vendor?.details?.hasMultiDayCategories == true && hasItems(items) && items.size > 1 && !CartManager.isCategoryWarningShown()) {
            if (presenter?.isCategoryWarningDisplayed() != true) {
                val categories = items.map { it.categoryId }.distinct()
                // distinctBy keeps the first product of each category, so the names follow cart
                // order and there are at least two when categories.size > 1.
                val categoryNames = items.distinctBy { it.categoryId }.map { it.categoryName }

                if (categories.size > 1) {
                    CartManager.setCategoryWarningShown(true)
                    CategoryWarningDialog
                        .newInstance(categoryNames[0], categoryNames[1], object : CategoryWarningListener {
                            override fun onConfirmed() {
                                presenter?.onCategoryWarningConfirmed()
                            }
                        })
                        .show(parentFragmentManager, "warning")
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Presenter callbacks while paused then find no view; onResume attaches it again.
        presenter?.view = null
    }

    override fun presentListItems(items: List<ListItem<*>>) {
        // The divider decoration is added only while no adapter exists, so repeated calls do not
        // stack dividers; it keeps the first items list and 16 dp padding on both sides.
        if (binding.categoryRecyclerView.adapter == null) {
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.list_divider)
            val padding = AppUtils.dpToPx(16f, requireContext()).toInt()

            if (drawable != null) {
                binding.categoryRecyclerView.addItemDecoration(AttributeDividerDecoration(items, drawable, padding, padding))
            }
        }

        binding.categoryRecyclerView.setAdapterItems(items)
    }

    override fun presentProduct(productId: String) {
        // Searches sections in order and returns on the first product with a matching ID; if none
        // matches, nothing is launched.
        vendor?.menu?.withIndex()?.forEach { (sectionIndex, section) ->
            section.products.withIndex().forEach { (productIndex, product) ->
                if (product.productID == productId) {
                    launchProductScreen(sectionIndex, productIndex)
                    return
                }
            }
        }
    }

    /**
     * Expects tabs and headerPositions of equal length in the same order, since tab index is used
     * to index headerPositions.
     */
    override fun presentTabs(tabs: List<String>, headerPositions: List<Int>) {
        binding.tabLayout.setTabTitles(tabs)
        this.headerPositions = headerPositions
    }

    override fun presentVendorDetails() {
        showVendorDetails()
    }

    fun initializeControls() {
        bundle?.let {
            binding.toolbar.title = it.getString("VendorName")
        }

        binding.toolbar.setOnBackClickListener {
            onBackPressed()
        }

        // With no vendor the menu is never loaded, so no list items or tabs are presented.
        vendor?.let {
            presenter?.loadMenu(it, cbreConfig.buildingData.currencySymbol)
        }

        binding.tabLayout.setTabClickListener(object : TabClickListener {
            override fun onTabClick(tab: TabLayout.Tab) {
                onTabsTapped = true
                tab.select()

                scrollToSection(tab.position)
            }
        })

        // Runs on every layout of the tab bar: three tabs of 300 px on a 1080 px display total
        // 900, so they switch to fixed mode. Nothing here switches them back.
        binding.tabLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            // Calculate the total width of all the tabs
            var tabsWidth = 0
            val tabLayout = binding.tabLayout

            for (i in 0 until tabLayout.tabCount) {
                val tab: TabLayout.Tab = tabLayout.getTabAt(i) ?: continue
                val tabWidth = ExternalLinkHelper.getTabMeasuredWidth(tab)
                tabsWidth += tabWidth
            }

            // Get the display width
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            val displayWidth = displayMetrics.widthPixels

            // Switch to fixed tabs when they all fit on the display
            if (tabsWidth < displayWidth) {
                binding.tabLayout.setTabMode(TabLayout.MODE_FIXED)
            }
        }

        binding.categoryRecyclerView.addOnScrollListener(MenuScrollListener(binding, this))

        // This local shadows the field and reads the cart afresh, so quantities 2 and 3 give a
        // badge of 5.
        val cartProducts = CartManager.getCartProducts()

        // Update the toolbar menu icon to display a badge if the cart is not empty.
        if (cartProducts.isEmpty()) {
            cbreToolbar.setMenuIcon(R.drawable.ic_bag)
        } else {
            val numberOfOrderItems = cartProducts.sumBy { it.quantity }
            cbreToolbar.setMenu(R.drawable.ic_bag, numberOfOrderItems) { showOrderSummary() }
        }

        // A closed vendor takes precedence over any cart footer.
        if (vendor?.details?.isAvailable == "0") {
            binding.footerButton.let { button ->
                button.text = getStringFromResourceWrapper(R.string.ordering_currently_closed)
                button.isEnabled = false
                button.visibility = View.VISIBLE
            }
        } else if (hasItems(this.cartProducts) && CartManager.getSelectedVendor()?.details?.vendorID == CartManager.getCartVendor()?.details?.vendorID) {
            binding.footerButton.let { button ->
                button.buttonView.alpha = 0f
                button.text = generateFooterText()
                button.isEnabled = false
                button.visibility = View.VISIBLE
                button.setOnClickListener { showOrderSummary() }

                button.buttonView.fadeIn(duration = 500, listener = FooterFadeAction(button))
            }
        } else {
            binding.footerButton.visibility = View.GONE
        }
    }

    /**
     * The offset is the target translationY: 0 returns the bar to its laid-out place, toolbar
     * height moves it down. The flag toggles whatever the target, so callers check it first.
     */
    internal fun animateTabLayout(offset: Int) {
        val tabLayoutAnimator = ObjectAnimator.ofFloat(binding.tabLayout, View.TRANSLATION_Y, offset.toFloat())
        tabLayoutAnimator.interpolator = AccelerateDecelerateInterpolator()
        tabLayoutAnimator.start()
        areTabsVisible = !areTabsVisible
    }

    internal fun determineSelectedTab() {
        if (onTabsTapped || headerPositions.isEmpty()) {
            return
        }

        val layoutManager = binding.categoryRecyclerView.layoutManager as? LinearLayoutManager?
        val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition()

        if (firstVisibleItem == null) {
            return
        }

        // Before the first header the tabs go back to offset 0; from the first header on they move
        // down by the toolbar height, each only when the flag says they are elsewhere.
        if (firstVisibleItem < headerPositions[0]) {
            if (areTabsVisible) {
                animateTabLayout(0)
            }
        } else {
            if (!areTabsVisible) {
                animateTabLayout(binding.toolbar.measuredHeight)
            }
        }

        // Ensure the correct tab is displayed as selected
        var tab: TabLayout.Tab? = null
        val tabLayout = binding.tabLayout
        // With headers [0, 5, 12], first rows 3, 5, 7 and 15 select tabs 0, 1, 1 and 2; a row
        // before a first header above 0 selects tab 0.
        if (firstVisibleItem < headerPositions[0]) {
            tab = tabLayout.getTabAt(0)
        } else if (firstVisibleItem > headerPositions[headerPositions.size - 1]) {
            tab = tabLayout.getTabAt(tabLayout.tabCount - 1)
        } else if (!headerPositions.contains(firstVisibleItem)) {
            // A match always exists here, because the row lies between the first and last header
            // and is not a header, so the first larger header has index at least 1.
            tab = headerPositions.indices
                .firstOrNull { headerPositions[it] > firstVisibleItem }
                ?.let { tabLayout.getTabAt(it - 1) }
        } else {
            tab = tabLayout.getTabAt(headerPositions.indexOf(firstVisibleItem))
        }

        // Select the tab if it is not already selected.
        if (tab != null && !tab.isSelected) {
            tab.select()
        }
    }

    private fun initializeMenuList() {
        // Determine vendor and products to display.
        vendor = CartManager.getSelectedVendor()
        cartProducts = CartManager.getCartProducts()
    }

    private fun generateFooterText(): String {
        val buildingData = cbreConfig.buildingData
        // Two items at 3.50 and one at 4.00 give quantity 3 and total 11.00; quantity picks the
        // plural form and is also its first argument, and the total is never below 0.
        val quantity = CartManager.getCartProducts().let { products ->
            products.map { it.quantity }.sum()
        }
        val total = CartManager.getCartProducts().let { products ->
            var sum = 0f
            products.forEach { product ->
                sum += product.price * product.quantity
            }

            max(0f, sum)
        }

        return resourceWrapper.getQuantityString(
            R.plurals.ordering_checkout_items, quantity,
            quantity,
            formatCurrency(total, buildingData.currencySymbol, true)
        )
    }

    /**
     * The tab position indexes headerPositions; no scroll happens when that header is already the
     * first visible row.
     */
    private fun scrollToSection(position: Int) {
        val layoutManager = binding.categoryRecyclerView.layoutManager as? LinearLayoutManager?
        val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition()

        if (firstVisibleItem != null && firstVisibleItem != headerPositions[position]) {
            binding.categoryRecyclerView.smoothScrollToItem(headerPositions[position])
        }
    }

    private fun showOrderSummary() {
        bundle?.let {
            OrderSummaryFragment.newInstance(it).display(requireActivity())
        }
    }

    /**
     * Keeps one bottom sheet: it is created the first time, and later calls show it again only
     * when it is not visible.
     */
    private fun showVendorDetails() {
        val vendor = vendor
        if (vendor != null && bottomSheet == null) {
            bottomSheet = VendorDetailsBottomSheet.newInstance(vendor)
            bottomSheet?.show(parentFragmentManager, bottomSheet?.tag)
        } else if (bottomSheet != null && !bottomSheet!!.isVisible) {
            bottomSheet?.show(parentFragmentManager, bottomSheet?.tag)
        }
    }

    /**
     * "CategoryIndex" and "OptionIndex" carry the section and product indices within vendor.menu
     * as found by presentProduct.
     */
    private fun launchProductScreen(categoryIndex: Int, productIndex: Int) {
        val vendorName = vendor?.details?.name

        val bundle = bundleOf(
            "CategoryIndex" to categoryIndex,
            "OptionIndex" to productIndex,
            "VendorName" to vendorName
        )

        ProductOptionsFragment.newInstance(bundle).display(requireActivity())
    }
}
