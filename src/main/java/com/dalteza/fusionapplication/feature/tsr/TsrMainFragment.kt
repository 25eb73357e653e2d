/*
 * Hosts two tabs for one TSR integration: a wizard landing page and the user's request list.
 * newInstance stores the title and integration in the arguments. onViewCreated reads them, sets
 * the toolbar title, builds both child fragments with the same integration, and links the
 * ViewPager to the tab strip. The TabSelectable methods let the host activity jump to either end
 * of the pager.
 */
package com.dalteza.fusionapplication.feature.tsr

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.TabSelectable
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.TabAdapter
import app.ui.binding.TabsAndPagerBinding as FragmentTsrMainBinding
import com.dalteza.fusionapplication.feature.tsr.landing.TsrLandingFragment
import com.dalteza.fusionapplication.feature.tsr.requestgroups.TsrRequestGroupsFragment
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class TsrMainFragment : CbreFragment(R.layout.fragment_tsr_main), TabSelectable {

    private val binding by viewBinding(FragmentTsrMainBinding::bind)

    override fun selectFirstTab() {
        // Posting waits until the view has finished its current pass, so the adapter set in
        // onViewCreated is normally attached; if there is still no adapter, the request does
        // nothing.
        binding.viewPager.post {
            val adapter = binding.viewPager.adapter
            if (adapter != null) binding.viewPager.currentItem = 0
        }
    }

    override fun selectLastTab() {
        binding.viewPager.post {
            val adapter = binding.viewPager.adapter
            // With the two tabs built below, count - 1 is 1, which is the request list tab.
            if (adapter != null) binding.viewPager.currentItem = adapter.count - 1
        }
    }

    override fun onResume() {
        super.onResume()
        // The as? cast gives null when the host is not MainActivity, and in that case the bottom
        // bar is left as it is.
        val mainActivity = requireActivity() as? MainActivity
        mainActivity?.setBottomNavigationVisibility(View.VISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = arguments?.getString("title")
        title?.let { cbreToolbar.setTitle(it) }

        // Falls back to "response" when the key is missing or when newInstance stored a null
        // integration.
        val integration = requireArguments().getString("integration", "response")
        val landingFragment = TsrLandingFragment.create(integration, title)
        val landingTitle = getStringFromResourceWrapper(R.string.tsr_wizard)
        val requestsFragment = TsrRequestGroupsFragment.newInstance(integration)
        val requestsTitle = getStringFromResourceWrapper(R.string.common_my_request)

        val tabs = listOf(
            TabAdapter.TabItem2(landingFragment, landingTitle),
            TabAdapter.TabItem2(requestsFragment, requestsTitle)
        )

        // childFragmentManager ties the tab fragments' lifecycle to this fragment rather than to
        // the activity.
        binding.viewPager.adapter = TabAdapter(childFragmentManager, tabs)
        binding.tabs.setupWithViewPager(binding.viewPager)
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String?, integration: String?): TsrMainFragment {
            return TsrMainFragment().apply {
                arguments = bundleOf(
                    "title" to title,
                    "integration" to integration
                )
            }
        }
    }
}
