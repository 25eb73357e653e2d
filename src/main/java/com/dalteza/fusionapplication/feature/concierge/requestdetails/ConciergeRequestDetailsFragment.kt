/*
 * Reads a ConciergeRequest from the fragment arguments and binds its service name, colour-coded
 * status, request date, reference number and capture-field answers into the view. A View QR button
 * opens QrCodeDialog when the request has a QR code. newInstance writes the two argument keys that
 * onViewCreated reads.
 */
package com.dalteza.fusionapplication.feature.concierge.requestdetails

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.ui.binding.ConciergeRequestDetailsBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.model.response.concierge.ConciergeRequest
import com.dalteza.fusionapplication.feature.concierge.myrequests.QrCodeDialog

/** One concierge request: its service, status, dates, the answers given, and its QR code if any. */
class ConciergeRequestDetailsFragment : CbreFragment(R.layout.fragment_concierge_request_details) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a ConciergeRequest argument the method returns before any binding, so the screen
        // stays as the layout inflates it and the toolbar title is not set.
        val request = arguments?.getSerializable(KEY_REQUEST) as? ConciergeRequest ?: return
        arguments?.getString(KEY_TITLE)?.let { cbreToolbar.setTitle(it) }
        val binding = ConciergeRequestDetailsBinding.bind(view)
        binding.imageHeaderView.setContentWithImageUrl(title = request.service?.name.orEmpty(), imageUrl = "")
        binding.requestStatusLabel.text = request.currentStateLabel
        binding.requestStatusLabel.setTextColor(request.currentStateColour(resourceWrapper))
        binding.requestDateLabel.text = request.formatRequestedOn(resourceWrapper, cbreConfig.config.dateFormats)
        binding.requestIdLabel.text = request.formatReferenceNumber(resourceWrapper)
        binding.responseContainer.setResponses(request.captureFields.orEmpty())
        // The subscription title and details show only when the request has a subscription.
        binding.subscriptionTitle.isVisible = request.subscription != null
        binding.subscriptionDetails.isVisible = request.subscription != null
        val qrCode = request.qrcode
        binding.viewQrButton.isVisible = !qrCode.isNullOrBlank()
        // The click reads the qrCode captured above. The button is hidden for a blank code, and a
        // null code opens nothing.
        binding.viewQrButton.setOnClickListener { qrCode?.let { QrCodeDialog.newInstance(it).show(parentFragmentManager, null) } }
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_REQUEST = "request"

        fun newInstance(title: String?, request: ConciergeRequest) = ConciergeRequestDetailsFragment().apply {
            arguments = bundleOf(KEY_TITLE to title, KEY_REQUEST to request)
        }
    }
}
