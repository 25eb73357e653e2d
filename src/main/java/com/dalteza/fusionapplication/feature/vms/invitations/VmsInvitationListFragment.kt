/*
 * Lists the user's visitor invitations and serves as a tab. onViewCreated asks the view model to
 * load invitations and settings, and handleState sends each Resource either to handleData, which
 * picks an empty, loading or list view, or to handleError. handleData also stores the latest
 * non-null settings in the settings field. displayInviteDetails and the create button both use
 * that field to open the details and request screens. selectedInviteState opens the details screen
 * for the chosen invite.
 */
package com.dalteza.fusionapplication.feature.vms.invitations

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.format.setAdapterItems
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.TabSelectable
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import com.dalteza.fusionapplication.data.model.response.vms.Invite
import com.dalteza.fusionapplication.data.model.response.vms.VisitorSettings
import app.ui.binding.FragmentVmsInvitationsListBinding
import com.dalteza.fusionapplication.feature.vms.invitationdetails.VmsInvitationDetailsFragment
import com.dalteza.fusionapplication.feature.vms.request.VmsRequestFragment
import com.dalteza.fusionapplication.utility.UiHelper
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.network.Resource
import timber.log.Timber

@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class VmsInvitationListFragment : Hilt_VmsInvitationListFragment(R.layout.fragment_vms_invitations_list), TabSelectable {

    private val binding by viewBinding(FragmentVmsInvitationsListBinding::bind)

    val viewModel by viewModels<VmsInvitationsViewModel>()
    private var title: String? = null
    /**
     * Set only by handleData when a non-null settings value arrives. Until then it is
     * uninitialized.
     */
    lateinit var settings: VisitorSettings

    private fun displayInviteDetails(invite: Invite) {
        // A selection made before settings arrive is ignored rather than opening details without
        // settings.
        if (::settings.isInitialized) {
            VmsInvitationDetailsFragment.create(invite, settings).display(requireActivity())
        }
    }

    /**
     * Cases are checked in order. An empty list with settings shows the empty state. A null list
     * or null settings shows the loading view. Otherwise the items are shown and scrolled to the
     * top. For example, Loading that still carries two old items and settings keeps the list
     * visible. An empty list without settings falls into the loading case.
     */
    private fun handleData(list: List<ListItem<*>>?, settings: VisitorSettings?) {
        // New requests need settings, so the button stays disabled until settings are known.
        binding.createNewButton.isEnabled = settings != null
        if (settings != null) {
            this.settings = settings
        }
        when {
            list != null && list.isEmpty() && settings != null -> {
                setEmptyState()
                binding.refreshLayout.isRefreshing = false
            }
            list == null || settings == null -> {
                handleLoading()
            }
            else -> {
                binding.refreshLayout.isRefreshing = false
                binding.emptyStateView.visibility = View.GONE
                binding.invitationsRecyclerView.visibility = View.VISIBLE
                binding.invitationsRecyclerView.setAdapterItems(list)
                binding.invitationsRecyclerView.smoothScrollToPosition(0)
            }
        }
    }

    private fun handleError(e: Throwable?) {
        // Errors reuse the empty state, so a failed load looks like having no invitations apart
        // from the log entry.
        setEmptyState()
        binding.refreshLayout.isRefreshing = false
        Timber.e(e)
    }

    /**
     * Reuses the empty-state view with a loading text and no subtitle, and hides the list.
     */
    private fun handleLoading() {
        binding.emptyStateView.visibility = View.VISIBLE
        binding.invitationsRecyclerView.visibility = View.GONE
        binding.emptyStateView.setState(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_building_empty_state),
            getStringFromResourceWrapper(R.string.common_loading),
            null, null, true, null
        )
    }

    private fun handleState(state: Resource<VmsInvitationsViewModel.VmsInfo>) {
        when (state) {
            is Resource.Success -> handleData(state.data.invitations, state.data.settings)
            is Resource.Loading -> handleData(state.data?.invitations, state.data?.settings)
            is Resource.Error -> handleError(state.error)
        }
    }

    private fun setEmptyState() {
        binding.emptyStateView.visibility = View.VISIBLE
        binding.invitationsRecyclerView.visibility = View.GONE
        binding.emptyStateView.setState(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_visitor_card),
            getStringFromResourceWrapper(R.string.vms_empty_state_title),
            getStringFromResourceWrapper(R.string.vms_empty_state_subtitle),
            null, false, null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.uiStateState.observe(this, ::handleState)
        viewModel.selectedInviteState.observe(this, ::displayInviteDetails)
    }

    override fun onResume() {
        // The as? cast yields null when the host is not MainActivity, so the call is skipped.
        super.onResume()
        (activity as? MainActivity)?.setBottomNavigationVisibility(View.GONE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title is kept so it can be passed on to the new request screen.
        title = arguments?.getString("title")?.also {
            cbreToolbar.setTitle(it)
        }

        AnalyticsTracker.logEvent(requireContext(), EventName.VMS_REQUESTS_VIEWED, EventCategory.VMS)

        UiHelper.checkNetwork(activity) {
            // Both loads are requested inside the callback given to UiHelper.checkNetwork.
            viewModel.loadInvitations()
            viewModel.loadSettings()
        }

        binding.invitationsRecyclerView.addItemDecoration(SpacingItemDecoration())

        binding.createNewButton.setOnClickListener {
            AnalyticsTracker.logEvent(
                requireContext(),
                EventName.VMS_NEW_REQUEST,
                EventCategory.VMS,
                parameters = mapOf(
                    EventParameter.TENANT_ID to cbreConfig.config.tenantID
                )
            )
            // settings must already be initialized here. The button is disabled by handleData
            // while settings are null.
            VmsRequestFragment.newInstance(title, settings).display(requireActivity())
        }

        // The spinner is turned off in handleData or handleError once the next result arrives, not
        // here.
        binding.refreshLayout.setOnRefreshListener {
            UiHelper.checkNetwork(activity) {
                viewModel.loadInvitations()
                viewModel.loadSettings()
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(title: String?) = VmsInvitationListFragment().apply {
            // A null title is stored as well, and onViewCreated then skips setting the toolbar
            // title.
            arguments = bundleOf("title" to title)
        }
    }
}
