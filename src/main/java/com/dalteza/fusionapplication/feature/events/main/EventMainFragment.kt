/*
 * Hosts an events screen with two pager tabs: every event, and the user's bookings. onViewCreated
 * must run three steps in order. It reads the arguments and the building's event categories, then
 * sets up the toolbar, which needs the title, the category and the categories. Last it builds the
 * pager, whose events tab receives the event id and category. The events tab registers itself as
 * the category listener. Choices made in the toolbar's filter dialog are turned into a category id
 * and sent to that listener. A page change listener shows the filter icon only on the first tab
 * and tracks a screen view for each page.
 */
package com.dalteza.fusionapplication.feature.events.main

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.TabSelectable
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.customview.TabAdapter
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.Category
import app.ui.binding.TabsPagerBinding as FragmentEventMainBinding
import com.dalteza.fusionapplication.feature.categoryfilter.FragmentFilterCategory
import com.dalteza.fusionapplication.feature.events.bookings.MyEventsFragment
import com.dalteza.fusionapplication.feature.events.events.EventsFragment
import com.dalteza.fusionapplication.feature.menu.MenuModel
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.hasText

class EventMainFragment : CbreFragment(R.layout.fragment_event_main), TabSelectable {

    /**
     * Set by the child EventsFragment during its onCreate. It stays null until then, so filter
     * choices made earlier reach no one.
     */
    private var eventCategorySelectedListener: EventCategoryListener? = null
    /**
     * Cleared before each refill, so running onViewCreated again does not duplicate entries in the
     * filter dialog.
     */
    private val categories: MutableList<Category> = ArrayList()
    private var title: String? = null
    private var eventId: String? = null
    private var category: String? = null
    private var buildingDataModel: BuildingDataModel? = null

    private val binding: FragmentEventMainBinding by viewBinding(FragmentEventMainBinding::bind)

    private var onPageChangeListener = object :
        ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            when (position) {
                // Both branches track the same screen. Only whether the filter icon is requested
                // differs.
                0 ->
                    if (cbreToolbar != null && category.isNullOrEmpty()) {
                        showFilterIcon(true)
                        AnalyticsTracker.trackScreen(activity, ScreenName.EVENTS.key)
                    } else {
                        showFilterIcon(false)
                        AnalyticsTracker.trackScreen(activity, ScreenName.EVENTS.key)
                    }
                else -> {
                    showFilterIcon(false)
                    AnalyticsTracker.trackScreen(activity, ScreenName.EVENTS_MY_BOOKINGS.key)
                }
            }
        }
    }

    private fun getDataFromArguments() {
        title = arguments?.getString("screen_title")
        eventId = arguments?.getString("EventId")
        category = arguments?.getString(AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.key)
        buildingDataModel = cbreConfig.buildingData
        if (buildingDataModel != null) {
            val eventCategories = buildingDataModel?.eventCategories
            if (eventCategories != null) {
                categories.clear()
                categories.addAll(eventCategories)
            }
        }
    }

    private fun setupToolbar() {
        val menuItem: MenuModel? = context?.let { AppUtils.findMenuByAction(it, "event_and_classes") }

        // The title falls back in order: a non-blank argument title, then the title of the menu
        // entry with action "event_and_classes", then the event_classes string. For example, a
        // null title with a matching menu entry takes that entry's title.
        binding.toolbar.title = when {
            title.hasText() -> title
            menuItem != null -> menuItem.title
            else -> getStringFromResourceWrapper(R.string.event_classes)
        }

        binding.toolbar.setOnBackClickListener { onBackPressed() }
        // A category preset through the arguments keeps the filter hidden.
        showFilterIcon(category.isNullOrEmpty())
    }

    private fun setupViewPager() {
        val tabs = listOf(
            TabAdapter.TabItem(
                EventsFragment.create(
                    eventId = eventId,
                    category = category
                ),
                getStringFromResourceWrapper(R.string.all_events)
            ),
            TabAdapter.TabItem(MyEventsFragment.newInstance(), getStringFromResourceWrapper(R.string.my_booking)),
        )
        with(binding.viewPager) {
            // The tab order sets the pager positions: the events list is 0 and the bookings are 1,
            // matching onPageSelected and the tab selection methods.
            adapter = TabAdapter(childFragmentManager, tabs)
            binding.tabs.setupWithViewPager(this)
            this.addOnPageChangeListener(onPageChangeListener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDataFromArguments()
        setupToolbar()
        setupViewPager()
        if (activity is MainActivity) {
            (activity as MainActivity).setBottomNavigationVisibility(View.VISIBLE)
        }
        AnalyticsTracker.trackScreen(activity, ScreenName.EVENTS.key)
    }

    override fun selectFirstTab() {
        // Posting waits until the pager has finished its pending work before changing the page.
        binding.viewPager.post { binding.viewPager.currentItem = 0 }
    }

    override fun selectLastTab() {
        // Index 1 is the last tab because the pager holds exactly two tabs.
        binding.viewPager.post { binding.viewPager.currentItem = 1 }
    }

    fun setEventCategorySelectedListener(listener: EventCategoryListener) {
        eventCategorySelectedListener = listener
    }

    interface EventCategoryListener {
        fun onEventCategorySelected(category: String?)
    }

    fun showFilterIcon(show: Boolean) {
        // Without categories, no filter icon or click handler is set. Hiding the icon also stops its
        // clicks.
        if (show && !categories.isEmpty()) {
            cbreToolbar.setMenuIcon(R.drawable.ic_filter)
            cbreToolbar.setOnMenuClickListener {
                activity?.let { activity ->
                    val listOfCategoryName = ArrayList<String>()
                    // The first entry is the "all" label, followed by the category names in order.
                    listOfCategoryName.add(getStringFromResourceWrapper(R.string.common_all))
                    listOfCategoryName.addAll(categories.map { it.name })
                    val fragment: FragmentFilterCategory = FragmentFilterCategory.newInstance(listOfCategoryName)
                    fragment.show(activity.supportFragmentManager, fragment.tag)
                    fragment.setOnCategorySelectedListener { categoryName, pos ->
                        val category = categories.find { it.name == categoryName }
                        eventCategorySelectedListener?.onEventCategorySelected(category?.id?.toString())
                    }
                }
            }
        } else {
            cbreToolbar.hideMenuIcon()
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(title: String?, id: String?, category: String?): EventMainFragment {
            val fragment = EventMainFragment()
            // These keys are the ones getDataFromArguments reads. EventId and the category are
            // passed on unchanged to the events tab.
            fragment.arguments = bundleOf(
                "screen_title" to title,
                "EventId" to id,
                AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.key to category
            )
            return fragment
        }
    }
}
