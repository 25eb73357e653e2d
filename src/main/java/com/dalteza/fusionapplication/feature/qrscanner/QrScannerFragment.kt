/*
 * Scans a QR code with the ZXing scanner and shows whether access was granted. The scanner opens
 * each time the view is created, and its result returns through onActivityResult, which passes the
 * scanned contents to the view model. handleState turns the resulting state into a modal. An error
 * shows a non-cancelable denied dialog whose confirm action scans again and whose secondary action
 * goes back. Success shows a granted dialog that goes back once dismissed.
 */
package com.dalteza.fusionapplication.feature.qrscanner

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.CbreModalDialog
import com.dalteza.fusionapplication.feature.qrdisplay.ModalFragment
import dagger.hilt.android.AndroidEntryPoint
import app.network.Resource
import timber.log.Timber

@AndroidEntryPoint(ModalFragment::class)
class QrScannerFragment : Hilt_QrScannerFragment(R.layout.fragment_qr_scanner) {

    private fun handleState(state: Resource<String>) {
        when (state) {
            is Resource.Error -> {
                Timber.e(state.exception)
                val modalDialog = CbreModalDialog
                    .createWithMode(CbreModalDialog.DisplayMode.ACCESS_DENIED)
                modalDialog.setListener(object : CbreModalDialog.ModalListener {
                    override fun onConfirm() {
                        // Confirm restarts the scan, so the user can retry any number of times.
                        launchScanner()
                    }

                    override fun onSecondary() {
                        onBackPressed()
                    }
                })
                // The dialog cannot be cancelled, so the user must choose between retrying and
                // leaving.
                modalDialog.isCancelable = false
                modalDialog.show(parentFragmentManager, null)
            }
            is Resource.Loading -> {
                // no-op
            }
            is Resource.Success -> {
                val modalDialog = CbreModalDialog
                    .createWithMode(CbreModalDialog.DisplayMode.ACCESS_GRANTED)
                modalDialog.setListener(object : CbreModalDialog.ModalListener {
                    // The screen closes only after the granted dialog is dismissed.
                    override fun onDismissed() {
                        onBackPressed()
                    }
                })
                modalDialog.show(parentFragmentManager, null)
            }
        }
    }

    private fun launchScanner() {
        // forSupportFragment makes the scan result come back to this fragment's onActivityResult
        // rather than to the activity's.
        com.google.zxing.integration.android.IntentIntegrator.forSupportFragment(this).initiateScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // request code used by the scanner
        if (requestCode == 49374) {
            val result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data)

            // A cancelled or failed scan, with a result code other than RESULT_OK, sends nothing
            // to the view model, so no dialog appears.
            if (result != null && resultCode == Activity.RESULT_OK) {
                val contents = result.contents
                viewModel.onCodeScanned(contents)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is registered once per fragment instance, before any view exists, because
        // the dialogs only need the fragment manager.
        viewModel.state().observe(this) {
            handleState(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        launchScanner()
    }

    private val viewModel: QrScannerViewModel by viewModels()

    companion object {
        @JvmStatic
        fun newInstance(): QrScannerFragment {
            return QrScannerFragment()
        }
    }
}
