/*
 * Hosts a two-page tab pager, with a browse page and a bookings page, under a toolbar whose filter
 * icon appears only while the browse page is shown. The title, space id and category arguments are
 * read first, then used for the toolbar title and passed into the browse page. The filter icon
 * opens a sheet built from the features given through setFeatures and the current selections. The
 * sheet's result updates the icon's badge count and refilters the browse page. Selections stay in
 * this fragment, so reopening the sheet starts from them.
 */
package com.dalteza.fusionapplication.feature.sharedspace.sharedspace

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.TabSelectable
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.customview.CbreToolbar
import com.dalteza.fusionapplication.customview.TabAdapter
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceFeature
import app.ui.binding.FragmentSharedSpaceBinding
import com.dalteza.fusionapplication.feature.sharedspace.bookings.BookedSpacesFragment
import com.dalteza.fusionapplication.feature.sharedspace.browsespace.BrowseSpaceFragment
import com.dalteza.fusionapplication.feature.sharedspace.filter.SpacesFilterSheet
import com.dalteza.fusionapplication.feature.sharedspace.filter.model.FilterSelections
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class SharedSpaceFragment : CbreFragment(R.layout.fragment_shared_space), TabSelectable {

    private val binding by viewBinding<FragmentSharedSpaceBinding>(FragmentSharedSpaceBinding::bind)

    private var screenTitle: String? = null
    private var spaceId: String? = null
    private var category: String? = null

    private var features: List<SharedSpaceFeature> = emptyList()
    private var filterSelections: FilterSelections? = null

    /**
     * Resets the bottom navigation to its home item, then returns whatever the base back handling
     * returns.
     */
    override fun onBackPressed(): Boolean {
        setBottomNavigationbarHomeChecked()

        return super.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments must be read before the toolbar and pager are set up, since both use
        // screenTitle, spaceId and category.
        getDataFromArguments()
        setupToolbar()
        setupViewPager()

        (activity as? MainActivity)?.setBottomNavigationVisibility(View.VISIBLE)
    }

    override fun selectFirstTab() {
        binding.spacesViewPager.currentItem = 0
    }

    override fun selectLastTab() {
        // Index 1 is the bookings page, the second of the two pages built in setupViewPager.
        binding.spacesViewPager.currentItem = 1
    }

    private fun getDataFromArguments() {
        screenTitle = arguments?.getString(ARG_SCREEN_TITLE)
        spaceId = arguments?.getString(ARG_SPACES_ID)
        category = arguments?.getString(AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.key)

    }

    private fun setupToolbar() {
        // A null or empty title falls back to the default spaces title resource.
        cbreToolbar.setTitle(screenTitle?.takeIf { !it.isEmpty() }
            ?: getStringFromResourceWrapper(R.string.spaces_title))
        // The pager opens on page 0 (browse), so the icon is shown here rather than waiting for a
        // page change.
        showFilterIcon(show = true)
    }

    private fun setupViewPager() {
        val pages = listOf(
            TabAdapter.TabItem2(
                BrowseSpaceFragment.newInstance(spaceId, category, screenTitle),
                getStringFromResourceWrapper(R.string.browse_space)
            ),
            TabAdapter.TabItem2(
                BookedSpacesFragment.newInstance(),
                getStringFromResourceWrapper(R.string.my_booking)
            )
        )

        with(binding.spacesViewPager) {
            adapter = TabAdapter(childFragmentManager, pages)
            binding.spacesTabs.setupWithViewPager(this)
            addOnPageChangeListener(onPageChangeListener)
        }
    }

    private val onPageChangeListener: ViewPager.SimpleOnPageChangeListener =
        object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Filtering applies only to the browse page; on the bookings page the toolbar
                // shows just its title.
                showFilterIcon(position == 0 && cbreToolbar != null)
            }
        }

    /**
     * Must be called before the filter sheet opens, or the sheet receives an empty feature list.
     */
    fun setFeatures(features: List<SharedSpaceFeature>) {
        this.features = features
    }

    fun showFilterIcon(show: Boolean) {
        if (show) {
            cbreToolbar.setMenu(R.drawable.ic_filter, getCount(filterSelections), onMenuClickListener)
        } else {
            cbreToolbar.showTitleOnly()
        }
    }

    private val onMenuClickListener =
        CbreToolbar.MenuClickListener {
            showFilterSheet()
        }

    private fun showFilterSheet() {
        val filterSheet = SpacesFilterSheet.newInstance(features, filterSelections, category)

        filterSheet.setListener { newFilterSelections ->
            if (newFilterSelections != null || filterSelections != null) {
                cbreToolbar.setMenu(
                    R.drawable.ic_filter,
                    getCount(newFilterSelections),
                    onMenuClickListener
                )

                (binding.spacesViewPager.adapter as? TabAdapter).let {
                    (it?.getItem(binding.spacesViewPager.currentItem) as? BrowseSpaceFragment)
                        ?.filterSpaces(newFilterSelections)
                }
            }

            // Stored even when null, so the next sheet and badge count reflect the latest result.
            filterSelections = newFilterSelections
        }

        filterSheet.show(parentFragmentManager, null)
    }

    /**
     * A null selection counts 0, and any non-null selection starts at 2. For example, capacity
     * set, features empty and category null gives 3; all three set gives 5.
     */
    private fun getCount(filterSelections: FilterSelections?): Int {
        if (filterSelections == null) return 0

        var count = 2

        if (filterSelections.capacity != null) {
            count++
        }

        if (filterSelections.features.isNotEmpty()) {
            count++
        }

        if (filterSelections.category != null) {
            count++
        }

        return count
    }

    companion object {

        private const val ARG_SCREEN_TITLE = "screen_title"
        private const val ARG_SPACES_ID = "spaces_id"

        @JvmStatic
        fun newInstance(
            screenTitle: String?,
            spacesIds: String?,
            category: String?
        ): SharedSpaceFragment {
            // Category goes under the app-wide key and the other two under local keys;
            // getDataFromArguments reads back the same three keys.
            val args = bundleOf(
                ARG_SCREEN_TITLE to screenTitle,
                ARG_SPACES_ID to spacesIds,
                AppConsts.BUNDLE_ARGUMENT_KEYS.CATEGORY_KEY.key to category
            )
            val fragment = SharedSpaceFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
