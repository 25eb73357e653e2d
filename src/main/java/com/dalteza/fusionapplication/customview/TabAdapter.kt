package com.dalteza.fusionapplication.customview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of a tabbed screen: one fragment and its tab title each. */
class TabAdapter(fragmentManager: FragmentManager, val tabs: List<TabItem>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    open class TabItem(val fragment: Fragment, val title: String)

    class TabItem2(fragment: Fragment, title: String) : TabItem(fragment, title)

    override fun getCount() = tabs.size

    override fun getItem(position: Int) = tabs[position].fragment

    override fun getPageTitle(position: Int): CharSequence = tabs[position].title
}
