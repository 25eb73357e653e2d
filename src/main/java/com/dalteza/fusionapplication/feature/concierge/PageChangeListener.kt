/*
 * On each page change, onPageSelected looks up the selected tab's fragment. It shows the filter
 * icon in the parent fragment's toolbar for the services list and hides it on any other tab.
 */
package com.dalteza.fusionapplication.feature.concierge

import androidx.viewpager.widget.ViewPager
import app.ui.binding.ConciergeMainBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.TabAdapter
import com.dalteza.fusionapplication.feature.concierge.list.ConciergeListFragment

/** The category filter applies to the services tab only, so its icon shows only there. */
class PageChangeListener(
    private val binding: ConciergeMainBinding,
    private val fragment: ConciergeMainFragment
) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // This assumes the pager's adapter is a TabAdapter whose tabs follow page order, and any
        // other adapter type throws here.
        val item = (binding.viewpager.adapter as TabAdapter).tabs[position]
        if (item.fragment is ConciergeListFragment) {
            fragment.cbreToolbar.setMenuIcon(R.drawable.ic_filter)
        } else {
            fragment.cbreToolbar.hideMenuIcon()
        }
    }
}
