/*
 * Builds the concierge screen as a view pager of tabs fed by a TabAdapter, with the tab strip and
 * the second tab present only when the hide_controls argument is false. newInstance stores the
 * arguments, and onViewCreated reads them to set the toolbar title and build the tabs. The
 * toolbar's filter menu opens a category dialog, and the chosen category goes to the visible tab
 * if that tab is a ConciergeListFragment. The binding exists only between onCreateView and
 * onDestroyView. selectFirstTab and selectLastTab post their page change to the pager's message
 * queue.
 */
package com.dalteza.fusionapplication.feature.concierge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.TabSelectable
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.TabAdapter
import com.dalteza.fusionapplication.data.model.response.Category
import com.dalteza.fusionapplication.feature.categoryfilter.FragmentFilterCategory
import com.dalteza.fusionapplication.feature.concierge.list.ConciergeListFragment
import com.dalteza.fusionapplication.feature.concierge.myrequests.ConciergeRequestsFragment
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import app.ui.binding.ConciergeMainBinding

class ConciergeMainFragment : CbreFragment(), TabSelectable {

    private var _binding: ConciergeMainBinding? = null

    /**
     * Non-null accessor for _binding; it throws if read before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Categories copied from the configuration, used to map a name picked in the filter dialog
     * back to its id.
     */
    private val categories = ArrayList<Category>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ConciergeMainBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity?)?.setBottomNavigationVisibility(View.VISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title: String? = arguments?.getString("title")
        val serviceId: String?  = arguments?.getString("service_id")
        val category: String?  = arguments?.getString("category")
        // requireArguments throws when the fragment has no arguments; a missing key reads as
        // false, so both tabs are shown.
        val hideControls = requireArguments().getBoolean("hide_controls")

        // When the configuration has no categories, the list keeps whatever it held before instead
        // of being cleared.
        cbreConfig.configuration.conciergeCategories?.let {
            categories.clear()
            categories.addAll(it)
        }

        // The filter callback works on the binding that was current when the view was created
        val viewBinding = binding

        if (title != null) {
            cbreToolbar.setTitle(title)
        }

        cbreToolbar.setMenuIcon(R.drawable.ic_filter)
        cbreToolbar.setOnMenuClickListener {
            // The dialog's options are the "all" label first, then every category name in
            // configuration order; for categories A and B the list is [all, A, B].
            val value = arrayListOf(getStringFromResourceWrapper(R.string.common_all),*categories.map{category -> category.name}.toTypedArray())
            val fragment = FragmentFilterCategory.newInstance(value)
            fragment.show(parentFragmentManager, fragment.tag)
            fragment.setOnCategorySelectedListener{ categoryName, _ ->
                val categoryId = categories.find { it.name == categoryName }?.id
                // The tab is looked up when a category is picked, so the filter goes to the page
                // shown at that moment.
                val item = (viewBinding.viewpager.adapter as TabAdapter).tabs[viewBinding.viewpager.currentItem]
                if (item.fragment is ConciergeListFragment) {
                    (item.fragment as ConciergeListFragment).onCategorySelected(categoryId?.toString())
                }
            }
        }

        binding.tabs.visibility = if (hideControls) View.GONE else View.VISIBLE

        val tabs = mutableListOf<TabAdapter.TabItem2>()
        tabs.add(
            TabAdapter.TabItem2(
                ConciergeListFragment.newInstance(serviceId, category),
                getStringFromResourceWrapper(R.string.all_services)
            )
        )

        // With hideControls true the pager holds one tab, so selectLastTab lands on index 0, the
        // same page as selectFirstTab.
        if (!hideControls) {
            tabs.add(
                TabAdapter.TabItem2(
                    ConciergeRequestsFragment.newInstance(title),
                    getStringFromResourceWrapper(R.string.common_my_request)
                )
            )
        }

        binding.viewpager.adapter =
            TabAdapter(childFragmentManager, tabs)
        // Tab strip entries are created from the adapter's tabs, so this must run after the
        // adapter is assigned.
        binding.tabs.setupWithViewPager(binding.viewpager)

        // Track Browse Page
        AnalyticsTracker.trackScreen(activity, ScreenName.CONCIERGE_BROWSE.key)
        binding.viewpager.addOnPageChangeListener(PageChangeListener(binding, this))
    }

    override fun selectFirstTab() {
        // Posting runs the change after pending layout work; the adapter check skips it when the
        // pager has no adapter yet.
        binding.viewpager.post {
            if (binding.viewpager.adapter != null) binding.viewpager.currentItem = 0
        }
    }

    override fun selectLastTab() {
        binding.viewpager.post {
            // count - 1 is 1 with two tabs and 0 with one.
            if (binding.viewpager.adapter != null) binding.viewpager.currentItem =
                binding.viewpager.adapter!!.count - 1
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(title: String?, serviceId: String?, category: String?, hideControls: Boolean): ConciergeMainFragment =
            ConciergeMainFragment().also {
                // Keys must match those read in onViewCreated; hide_controls is always stored, so
                // getBoolean there finds it.
                it.arguments = bundleOf(
                    Pair("title", title),
                    Pair("service_id", serviceId),
                    Pair("category", category),
                    Pair("hide_controls", hideControls)
                )
            }
    }
}
