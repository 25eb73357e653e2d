package com.dalteza.fusionapplication.customview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of a tabbed screen: one fragment and its tab title each. The pages shown are the fragments
 * handed over: pages that the fragment manager kept from an earlier view of the screen give way.
 */
class TabAdapter(fragmentManager: FragmentManager, val tabs: List<TabItem>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    init {
        val kept = fragmentManager.fragments.filter { page ->
            page.tag?.startsWith("android:switcher:") == true && tabs.none { it.fragment === page }
        }
        if (kept.isNotEmpty()) {
            fragmentManager.beginTransaction().apply { kept.forEach { remove(it) } }.commitNowAllowingStateLoss()
        }
    }

    open class TabItem(val fragment: Fragment, val title: String)

    class TabItem2(fragment: Fragment, title: String) : TabItem(fragment, title)

    override fun getCount() = tabs.size

    override fun getItem(position: Int) = tabs[position].fragment

    override fun getPageTitle(position: Int): CharSequence = tabs[position].title
}
