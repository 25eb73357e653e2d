/*
 * Runs the food-and-beverage ordering screen: it reads a title, vendor id and category from its
 * arguments, sets up the toolbar with a cart bag icon, and builds a two-tab pager of vendors and
 * order history. onViewCreated calls these steps in a fixed order, because the toolbar and the
 * pager both read the fields filled from the arguments. The companion newInstance writes the same
 * argument keys that getDataFromArguments reads. The tab-selection methods post to the pager, so
 * the switch runs after the pager's queued work.
 */
package com.dalteza.fusionapplication.feature.ordering.main

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.ordering.CartManager
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.TabSelectable
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.TabAdapter
import app.ui.binding.TabsPagerBinding as FragmentOrderingMainBinding
import com.dalteza.fusionapplication.feature.ordering.orderhistory.OrderHistoryFragment
import com.dalteza.fusionapplication.feature.ordering.ordersummary.OrderSummaryFragment
import com.dalteza.fusionapplication.feature.ordering.vendors.VendorsFragment
import com.dalteza.fusionapplication.utility.UiHelper
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.hasText

class OrderingMainFragment : CbreFragment(R.layout.fragment_ordering_main), TabSelectable {

    private val binding by viewBinding(FragmentOrderingMainBinding::bind)

    private var title: String? = null
    private var vendorId: String? = null
    private var category: String? = null

    /**
     * The keys must match those written by newInstance; missing arguments or keys leave the fields
     * null, which later steps accept.
     */
    private fun getDataFromArguments() {
        title = arguments?.getString("Title")
        vendorId = arguments?.getString("VendorId")
        category = arguments?.getString("Category")
    }

    private fun setupToolbar() {
        val menu = context?.let { UiHelper.findMenuByAction(it, "food_and_beverage") }
        // Picks the first available title: the explicit title if it has text, then the title of
        // the menu entry found for "food_and_beverage", then the food string. For example, an
        // empty title and no matching menu gives the food string.
        binding.toolbar.title = when {
            title.hasText() -> title
            menu != null -> menu.title
            else -> getStringFromResourceWrapper(R.string.food)
        }

        binding.toolbar.setOnBackClickListener { onBackPressed() }

        // Show the bag icon, with the total item count when the cart has products
        val items = CartManager.items
        // A null or empty cart gets a plain bag icon with no tap action set here. Otherwise the
        // badge shows the summed quantities, so items with quantities 2 and 3 show 5, and a tap
        // opens the order summary.
        if (items.isNullOrEmpty()) {
            cbreToolbar.setMenuIcon(R.drawable.ic_bag)
        } else {
            val totalQuantities = items.sumOf { it.quantity }
            cbreToolbar.setMenu(R.drawable.ic_bag, totalQuantities) {
                OrderSummaryFragment.newInstance(Bundle()).display(requireActivity())
            }
        }
    }

    private fun setupViewPager() {
        val tabItems = listOf(
            TabAdapter.TabItem2(fragment = VendorsFragment.newInstance(vendorId, category), title = getStringFromResourceWrapper(R.string.ordering_all_menus)),
            TabAdapter.TabItem2(fragment = OrderHistoryFragment.newInstance(category), title = getStringFromResourceWrapper(R.string.order_history))
        )

        // The child fragment manager is used because the tab fragments are nested inside this
        // fragment.
        binding.viewPager.adapter = TabAdapter(childFragmentManager, tabItems)
        binding.tabs.setupWithViewPager(binding.viewPager)
    }

    /**
     * Marks the home item in the bottom navigation, then returns whatever the parent's back
     * handling returns.
     */
    override fun onBackPressed(): Boolean {
        setBottomNavigationbarHomeChecked()
        return super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // The activity is copied to a local so the type check can smart-cast it.
        val activity = activity
        if (activity is MainActivity) {
            activity.setBottomNavigationVisibility(View.VISIBLE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDataFromArguments()
        setupToolbar()
        setupViewPager()
    }

    override fun selectFirstTab() {
        // Posting delays the switch until the pager has handled its pending work; the adapter
        // check covers calls made before setupViewPager.
        binding.viewPager.post {
            if (binding.viewPager.adapter != null) {
                binding.viewPager.currentItem = 0
            }
        }
    }

    override fun selectLastTab() {
        binding.viewPager.post {
            val adapter = binding.viewPager.adapter
            if (adapter != null) {
                // With the two tabs built here, the count is 2, so the index is 1, which is the
                // order history tab.
                binding.viewPager.currentItem = adapter.count - 1
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String?, vendorId: String?, category: String?): OrderingMainFragment {
            return OrderingMainFragment().apply {
                arguments = bundleOf(
                    "Title" to title,
                    "VendorId" to vendorId,
                    "Category" to category
                )
            }
        }
    }
}
