/*
 * Lists the TSR jobs of one group. The List<Job> arrives in the arguments under "requests" and is
 * read in onViewCreated. The toolbar title uses the first job's groupName. Each job is mapped to a
 * TsrRequestAdapterItem with formatted title, location, date and submitter text. Tapping an item
 * opens a TsrRequestInfoDialog for that job as a child fragment.
 */
package com.dalteza.fusionapplication.feature.tsr.requests

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.HeaderWithIconView
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import com.dalteza.fusionapplication.data.model.response.tsr.Job
import app.ui.binding.FragmentTsrRequestsBinding
import com.dalteza.fusionapplication.feature.tsr.requests.model.TsrRequestAdapterItem
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.format.replaceItemDecoration
import app.format.setAdapterItems

/**
 * Hilt generates Hilt_TsrRequestsFragment as a subclass of CbreFragment, and this fragment extends
 * it to receive injection.
 */
@AndroidEntryPoint(CbreFragment::class)
class TsrRequestsFragment : Hilt_TsrRequestsFragment(R.layout.fragment_tsr_requests) {

    private val binding by viewBinding(FragmentTsrRequestsBinding::bind)

    private lateinit var requests: List<Job>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = requireArguments()
        if (!args.containsKey("requests")) {
            throw IllegalArgumentException("Bundle has no key requests")
        }
        // The cast checks only that the value is a List; the element type is not verified at
        // runtime.
        @Suppress("UNCHECKED_CAST")
        requests = args.get("requests") as? List<Job>
                ?: throw IllegalStateException("Wrong type found in Bundle for key requests")

        // first() throws NoSuchElementException on an empty list, so callers must pass at least
        // one job.
        binding.toolbar.setTitle(getStringFromResourceWrapper(R.string.tsr_requests, requests.first().tsr.groupName))

        binding.tsrRecyclerView.replaceItemDecoration(SpacingItemDecoration())
        binding.tsrRecyclerView.setAdapterItems(requests.map { it.toAdapterItem() })
    }

    /**
     * Builds all the display strings here, so the adapter item receives ready text and models.
     */
    private fun Job.toAdapterItem(): TsrRequestAdapterItem {
        val submittedText = getStringFromResourceWrapper(R.string.tsr_submitted_by, tsr.businessOwner)
        return TsrRequestAdapterItem(
                itemId = tsr.scRequestId,
                title = getStringFromResourceWrapper(R.string.tsr_request_title, tsr.fault, tsr.category),
                type = tsr.type,
                location = HeaderWithIconView.Model(R.drawable.ic_location_pin, subtitle = tsr.address),
                date = HeaderWithIconView.Model(R.drawable.ic_calendar_check, subtitle = tsr.occupationDate),
                submitter = HeaderWithIconView.Model(R.drawable.ic_profile_single, subtitle = submittedText),
                details = tsr.conditionDetail,
                seeMore = getStringFromResourceWrapper(R.string.tsr_see_more),
                forceSeeMoreOn = tsr.imageLink.isNotBlank(),
                onClick = { TsrRequestInfoDialog.newInstance(this).show(childFragmentManager, null) })
    }

    companion object {
        /**
         * Stores the list under "requests", the key that onViewCreated reads back.
         */
        fun newInstance(requests: List<Job>): TsrRequestsFragment {
            return TsrRequestsFragment().apply {
                arguments = bundleOf(
                        "requests" to requests
                )
            }
        }
    }
}
