/*
 * Reacts to tab changes in the loading bay pager by updating the owning fragment's toolbar and
 * logging which tab was viewed. It reads the selected tab from the same pager binding the fragment
 * uses, so it must be attached only after that pager has its TabAdapter.
 */
package com.dalteza.fusionapplication.feature.loadingbay

import androidx.viewpager.widget.ViewPager

import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.TabAdapter
import app.ui.binding.TabsAndPagerBinding as FragmentLoadingBayMainBinding
import com.dalteza.fusionapplication.feature.loadingbay.bays.LoadingBayListFragment
import com.dalteza.fusionapplication.feature.loadingbay.myrequests.MyBayRequestsFragment
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import app.filter.FilterableFragment

class PageChangeListener(
    private val binding: FragmentLoadingBayMainBinding,
    private val fragment: LoadingBayMainFragment
) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        val adapter = binding.viewPager.adapter as TabAdapter
        val item = adapter.tabs[binding.viewPager.currentItem]

        // A tab that implements FilterableFragment gets the filter icon back, and any other tab
        // hides it, so the menu click never has to forward to a tab that cannot filter.
        if (item.fragment is FilterableFragment) {
            fragment.cbreToolbar.setMenuIcon(R.drawable.ic_filter)
        } else {
            fragment.cbreToolbar.hideMenuIcon()
        }

        // Each known tab type logs its own view event in the loading bay category; a tab of any
        // other type logs nothing.
        if (item.fragment is LoadingBayListFragment) {
            AnalyticsTracker.logEvent(
                fragment.context,
                EventName.LOADING_BAYS_VIEWED.key,
                EventCategory.LOADING_BAY.key,
                null,
                null
            )
        } else if (item.fragment is MyBayRequestsFragment) {
            AnalyticsTracker.logEvent(
                fragment.context,
                EventName.LOADING_BAY_MY_REQUESTS_VIEWED.key,
                EventCategory.LOADING_BAY.key,
                null,
                null
            )
        }
    }
}
