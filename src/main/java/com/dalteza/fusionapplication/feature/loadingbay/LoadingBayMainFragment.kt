/*
 * Hosts the loading bay screen as a two-tab pager: a list of bays to request, and the user's own
 * bay requests. onViewCreated installs the TabAdapter, then links the tab strip, then attaches
 * PageChangeListener, which keeps the toolbar's filter icon and the per-tab analytics in step with
 * the selected page. The toolbar's filter button reaches the current tab through the adapter's tab
 * list.
 */
package com.dalteza.fusionapplication.feature.loadingbay

import android.os.Bundle
import android.view.View

import bundles.BundleUtils
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.TabSelectable
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.TabAdapter
import app.ui.binding.TabsAndPagerBinding as FragmentLoadingBayMainBinding
import com.dalteza.fusionapplication.feature.loadingbay.bays.LoadingBayListFragment
import com.dalteza.fusionapplication.feature.loadingbay.myrequests.MyBayRequestsFragment
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import app.filter.FilterableFragment
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate

class LoadingBayMainFragment : CbreFragment(R.layout.fragment_loading_bay_main), TabSelectable {
    private var title: String? = null
    private val binding: FragmentLoadingBayMainBinding by FragmentViewBindingDelegate(
        this,
        FragmentLoadingBayMainBinding::bind
    )

    override fun onResume() {
        super.onResume()

        (activity as? MainActivity)?.setBottomNavigationVisibility(View.VISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title comes from the bundle set in newInstance. When it is absent the toolbar keeps
        // its current title, and null is still passed on to the requests tab.
        title = arguments?.getString("title")
        title?.let { cbreToolbar.setTitle(it) }
        cbreToolbar.apply {
            setMenuIcon(R.drawable.ic_filter)
            // Forwards the filter menu click to the currently shown tab, if it supports filtering
            setOnMenuClickListener {
                // The cast relies on the TabAdapter installed further down in this method, which
                // is set before any menu click can arrive.
                val adapter = binding.viewPager.adapter as TabAdapter
                val item = adapter.tabs[binding.viewPager.currentItem]

                (item.fragment as? FilterableFragment)?.onFilterPressed()
            }
        }

        val tabItem1 = LoadingBayListFragment.create()
        val tabName1 = getStringFromResourceWrapper(R.string.loading_bay_new_requests)
        val tabItem2 = MyBayRequestsFragment.newInstance(title)
        val tabName2 = getStringFromResourceWrapper(R.string.common_my_request)
        val tabItems = listOf(
            TabAdapter.TabItem(tabItem1, tabName1),
            TabAdapter.TabItem(tabItem2, tabName2)
        )

        binding.viewPager.apply {
            adapter = TabAdapter(childFragmentManager, tabItems)
            binding.tabs.setupWithViewPager(this)
        }

        // The page listener is attached only after the first page is already shown, so the first
        // view of the bay list is logged here and not through onPageSelected.
        AnalyticsTracker.logEvent(context, EventName.LOADING_BAYS_VIEWED.key, EventCategory.LOADING_BAY.key, null, null)

        binding.viewPager.addOnPageChangeListener(PageChangeListener(binding, this))
    }

    override fun selectFirstTab() {
        // Posting defers the switch until the pager's queued work runs, and the adapter check
        // skips it if no adapter has been installed yet.
        binding.viewPager.post {
            if (binding.viewPager.adapter != null) {
                binding.viewPager.currentItem = 0
            }
        }
    }

    override fun selectLastTab() {
        binding.viewPager.post {
            if (binding.viewPager.adapter != null) {
                // With the two tabs built in onViewCreated, count - 1 is index 1, which is the
                // requests tab.
                binding.viewPager.currentItem = binding.viewPager.adapter!!.count - 1
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String?) = LoadingBayMainFragment().apply {
            arguments = BundleUtils.bundleOf("title" to title)
        }
    }
}
