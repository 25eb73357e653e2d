/*
 * The scan button starts the barcode scanner with its beep off, and the scanned text arrives in
 * onScanResult. That text is split into an integer id and a hash, checked, and sent to
 * ConciergeRepository, with a loading indicator shown while the request runs. The response opens
 * ScanConfirmationFragment with the hash, or its error message is shown.
 */
package com.dalteza.fusionapplication.feature.scanservice.conciergescan

import android.os.Bundle
import android.view.View
import android.widget.Button
import app.network.ErrorResponse
import barcode.BarcodeScannerBuilder
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.model.request.qrscan.GetScanServiceRequest
import com.dalteza.fusionapplication.data.model.response.qrscan.ScanServiceResponse
import com.dalteza.fusionapplication.data.repository.ConciergeRepository
import com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation.ScanConfirmationFragment
import scan.ScanResultListener

/**
 * Staff scan of a concierge service or loan QR code. The code holds the service request id and
 * its hash as "<id>:<hash>"; the request found opens the check-out / return confirmation.
 */
class ConciergeScanFragment : CbreFragment(R.layout.fragment_concierge_scan), ScanResultListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_scan).setOnClickListener {
            BarcodeScannerBuilder(requireActivity()).apply { setBeepEnabled(false) }.startScan()
        }
    }

    override fun onScanResult(qrCode: String) {
        // Only the part before the first colon is parsed, so "42:abc" gives id 42 and "x:abc"
        // gives null. Text with no colon is parsed whole.
        val id = qrCode.substringBefore(':').trim().toIntOrNull()
        // The empty default makes a code without a colon fail the check below: "42" gives id 42
        // but an empty hash.
        val hash = qrCode.substringAfter(':', "").trim()
        if (id == null || hash.isEmpty()) {
            showError(getStringFromResourceWrapper(R.string.id_scanner_invalid_qr_code))
            return
        }
        showLoading()
        ConciergeRepository().getScanService(GetScanServiceRequest(id, hash, null), object : ApiCallback2<ScanServiceResponse> {
            override fun onSuccess(data: ScanServiceResponse?) {
                hideLoading()
                // A null response hides the loading indicator but opens nothing.
                data?.let { ScanConfirmationFragment.newInstance(it, hash, null).display(activity) }
            }

            override fun onError(errorResponse: ErrorResponse) {
                hideLoading()
                showError(errorResponse.message)
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance() = ConciergeScanFragment()
    }
}
