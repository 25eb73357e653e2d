/*
 * Shows the current user's loading bay requests and lets them view or cancel one. The fragment
 * fetches in onViewCreated and on pull-to-refresh, both behind a network check. It reacts to four
 * view model streams: the request list state, a request to show in a details dialog, a request to
 * ask about cancelling, and the result of a cancellation. Cancelling runs as a loop. The
 * confirmation dialog calls viewModel.cancelRequest, and the result comes back through
 * getCancelState into handleCancellation, which opens a confirmation screen.
 */
package com.dalteza.fusionapplication.feature.loadingbay.myrequests

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.common.ConfirmationFragment
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.loadingbay.BayRequest
import app.ui.binding.FragmentLoadingBayListBinding
import com.dalteza.fusionapplication.feature.loadingbay.requestdetails.RequestDetailsDialogFragment
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.dalteza.fusionapplication.utility.UiHelper
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.format.HtmlUtils
import app.format.setAdapterItems
import java.util.Locale
import app.network.Resource
import app.services.loadingbay.BayRequestAdapterItem
import timber.log.Timber

/**
 * With a base class in the annotation, Hilt generates Hilt_MyBayRequestsFragment on top of
 * CbreFragment. This class extends the generated class so it can be injected.
 */
@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class MyBayRequestsFragment : Hilt_MyBayRequestsFragment(R.layout.fragment_loading_bay_list) {

    /**
     * Binds the fragment's view lazily, so it can be used only while that view exists.
     */
    private val binding by viewBinding(FragmentLoadingBayListBinding::bind)
    private val viewModel by viewModels<MyBayRequestsViewModel>()
    /**
     * Filled in onCreate from the app config. It gives the long date pattern used in the cancel
     * dialog and on the confirmation screen.
     */
    private var dateFormats: DateFormats? = null
    /**
     * Read from the arguments that newInstance sets. It becomes the confirmation screen's toolbar
     * title, with a fallback when it is null.
     */
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dateFormats = UiHelper.getAppComponent(requireContext()).config.dateFormats

        // Registered in onCreate, so each fragment instance gets these observers once, tied to the
        // fragment's lifecycle rather than the view's. What they show is then forgotten, as the
        // view model outlives a recreated fragment.
        viewModel.getAvailableTimeSlots().observe(this) { handleState(it) }
        // The request from getRequestToCancel opens the details dialog. The request from
        // getSelectedRequest, on the next line, opens the cancel prompt. Null values are skipped,
        // and each handler then calls onShown.
        viewModel.getRequestToCancel().observe(this) { it?.let { displayRequest(it); viewModel.onShown() } }
        viewModel.getSelectedRequest().observe(this) { it?.let { cancelRequest(it); viewModel.onShown() } }
        viewModel.getCancelState().observe(this) { it?.let { handleCancellation(it); viewModel.onShown() } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loadingBayList.addItemDecoration(SpacingItemDecoration())

        // The fetch is passed to UiHelper.checkNetwork as a callback, so the network check decides
        // whether it runs.
        UiHelper.checkNetwork(activity) { viewModel.fetchMyRequests() }
        title = arguments?.getString("title")
        binding.refreshLayout.setOnRefreshListener { UiHelper.checkNetwork(activity) { viewModel.fetchMyRequests() } }
    }

    private fun cancelRequest(request: BayRequest) {
        // The request date arrives in yyyy-MM-dd form, parsed with the US locale. It is
        // reformatted to the configured long pattern in the device locale, so the same text can be
        // found in the message below.
        val date = DateTimeUtil.convertDateFormat(
            request.date,
            "yyyy-MM-dd",
            Locale.US,
            DateTimeUtil.getLongDatePattern(dateFormats),
            Locale.getDefault()
        )

        val template = getStringFromResourceWrapper(
            R.string.loading_bay_cancellation_question,
            request.loadingBay.name,
            date
        )

        // Highlight the bay name and the date inside the message
        val text = SpannableString(template)
        // indexOf finds the first occurrence of the bay name in the message, and highlight marks
        // that many characters from there.
        HtmlUtils.highlight(text, text.indexOf(request.loadingBay.name), request.loadingBay.name.length)
        HtmlUtils.highlight(text, text.indexOf(date), date.length)

        // Confirming triggers the view model's cancellation, whose progress returns through
        // getCancelState. The dialog is cancelable, so dismissing it does nothing.
        CbreModalDialog.create(
            title = getStringFromResourceWrapper(R.string.loading_bay_cancel_request),
            text = text,
            image = ContextCompat.getDrawable(requireContext(), R.drawable.ic_event_cancel_alert),
            primary = getStringFromResourceWrapper(R.string.loading_bay_cancel_request),
            secondary = getStringFromResourceWrapper(R.string.loading_bay_keep_request),
            cancelable = true,
            listener = object : CbreModalDialog.ModalListener {
                override fun onConfirm() {
                    viewModel.cancelRequest(request)
                }
            }
        ).show(parentFragmentManager, null)
    }

    private fun displayRequest(request: BayRequest) {
        RequestDetailsDialogFragment.newInstance(request).show(parentFragmentManager, null)
    }

    /**
     * Success and Error stop the pull-to-refresh spinner. Loading only shows the empty-state view
     * with loading text and leaves the list's visibility as it is.
     */
    private fun handleState(it: Resource<List<BayRequestAdapterItem>>) {
        when (it) {
            is Resource.Success -> {
                binding.refreshLayout.isRefreshing = false
                handleData(it.data)
            }
            is Resource.Loading -> {
                binding.emptyStateView.apply {
                    visibility = View.VISIBLE
                    setState(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_building_empty_state),
                        getStringFromResourceWrapper(R.string.common_loading),
                        null,
                        null,
                        true,
                        null
                    )
                }
            }
            is Resource.Error -> {
                binding.refreshLayout.isRefreshing = false
                handleError(it.exception)
            }
        }
    }

    /**
     * An empty list also takes this path. It hides the empty-state view and shows the list with no
     * items.
     */
    private fun handleData(data: List<BayRequestAdapterItem>) {
        binding.emptyStateView.visibility = View.GONE
        binding.loadingBayList.visibility = View.VISIBLE

        binding.loadingBayList.setAdapterItems(data)
    }

    /**
     * Fetch failures end up here. The list is replaced by the empty-request state.
     */
    private fun handleError(it: Throwable?) {
        hideLoading()
        binding.loadingBayList.visibility = View.GONE
        binding.emptyStateView.visibility = View.VISIBLE

        binding.emptyStateView.setState(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_truck),
            getStringFromResourceWrapper(R.string.loading_bay_requests_empty_state_title),
            getStringFromResourceWrapper(R.string.loading_bay_requests_empty_state_subtitle),
            null,
            false,
            null
        )

        // Logs the exception, which may be null, after the empty state is shown.
        Timber.e(it)
    }

    /**
     * Loading shows the shared loading indicator. Success and Error both hide it, but only Success
     * tells the user anything. An error is just logged.
     */
    private fun handleCancellation(it: Resource<BayRequest>) {
        when (it) {
            is Resource.Success -> {
                hideLoading()

                val bay = it.data.loadingBay
                // Logs the cancellation with the bay id, used both as the ecommerce id and as a
                // parameter, plus the bay name.
                AnalyticsTracker.logEvent(
                    context = this.context,
                    event = EventName.LOADING_BAY_REQUEST_CANCELLED.key,
                    category = EventCategory.LOADING_BAY.key,
                    ecommerceId = bay.id.toString(),
                    parameters = mapOf(
                        EventParameter.LOADING_BAY_ID.key to bay.id.toString(),
                        EventParameter.LOADING_BAY_NAME.key to bay.name
                    )
                )

                // Uses the same conversion as the cancel prompt, so the confirmation shows the
                // date the same way.
                val date = DateTimeUtil.convertDateFormat(
                    it.data.date,
                    "yyyy-MM-dd",
                    Locale.US,
                    DateTimeUtil.getLongDatePattern(dateFormats),
                    Locale.getDefault()
                )

                val text = SpannableString(
                    getStringFromResourceWrapper(
                        R.string.loading_bay_cancellation_confirmed,
                        it.data.loadingBay.name,
                        date
                    )
                )
                HtmlUtils.highlight(text, text.indexOf(it.data.loadingBay.name), it.data.loadingBay.name.length)
                HtmlUtils.highlight(text, text.indexOf(date), date.length)

                // The third constructor argument is passed by position as null between the named
                // ones.
                val model = ConfirmationScreenModel(
                    imageRes = R.drawable.ic_event_cancel_cross,
                    toolbarTitle = title ?: getStringFromResourceWrapper(R.string.loading_bay_car_park),
                    null,
                    subtitle = getStringFromResourceWrapper(R.string.loading_bay_status_cancelled),
                    subtitleColor = R.color.status_cancelled,
                    prompt = text,
                    ctaText = getStringFromResourceWrapper(R.string.loading_bay_view_requests),
                    dismissText = getStringFromResourceWrapper(R.string.loading_bay_view_listings),
                )
                // Shown on the activity rather than through this fragment's manager.
                ConfirmationFragment.create(model).display(requireActivity())
            }
            is Resource.Loading -> showLoading()
            is Resource.Error -> {
                hideLoading()
                Timber.e(it.exception)
            }
        }
    }

    companion object {
        /**
         * Stores the title under "title", the key onViewCreated reads back. A null title is stored
         * as-is and falls back later.
         */
        fun newInstance(title: String?) = MyBayRequestsFragment().apply {
            arguments = bundleOf("title" to title)
        }
    }
}
