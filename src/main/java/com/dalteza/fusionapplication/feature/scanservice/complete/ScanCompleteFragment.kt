/*
 * Shows the result screen for a loan after a checkout or return. The model arrives as a
 * serializable argument built by newInstance and is read in onCreate, and onViewCreated copies its
 * names, dates and status into the bound views. If no model is present, the guard exception thrown
 * in onViewCreated is caught at its end, and its guardBroken handler runs instead of filling the
 * views. The two buttons either pop back to the scan service list or leave this screen and open
 * the barcode scanner again.
 */
package com.dalteza.fusionapplication.feature.scanservice.complete

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import app.ui.binding.FragmentScanCompleteBinding
import com.dalteza.fusionapplication.feature.scanservice.ServiceState
import com.dalteza.fusionapplication.feature.scanservice.main.ScanServiceFragment
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.dalteza.fusionapplication.utility.FragmentUtil
import com.dalteza.fusionapplication.utility.extensions.GuardedException
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.throwGuarded
import com.google.zxing.integration.android.IntentIntegrator
import java.util.Locale

class ScanCompleteFragment : CbreFragment(R.layout.fragment_scan_complete) {
    private val binding by viewBinding(FragmentScanCompleteBinding::bind)

    /**
     * Null until onCreate reads the argument, and it stays null when the fragment was created
     * without newInstance.
     */
    private var scanCompleteModel: ScanCompleteModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        scanCompleteModel = arguments?.getSerializable("MODEL_KEY") as ScanCompleteModel?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Without a model the screen is left right away
            val model = scanCompleteModel ?: throwGuarded { onBackPressed() }
            val dateFormats = cbreConfig.settings.dateFormats

            // A configured header height is applied only when it is positive, so zero or a
            // negative value keeps the layout's own height.
            cbreConfig.layoutConfig.headerImageHeight.let {
                if (it > 0) {
                    binding.propertyImage.layoutParams.height = it.toInt()
                }
            }

            binding.loanNameLabel.text = model.loanName
            binding.userNameLabel.text = model.userName
            binding.tenancyLabel.text = model.tenancy

            // The stored timestamp is parsed as yyyy-MM-dd HH:mm:ss in the US locale and rewritten
            // with the configured pattern in the device locale, so parsing does not depend on the
            // user's language.
            binding.checkedOutDetails.bind(
                getStringFromResourceWrapper(R.string.checked_out, model.requestNumber),
                DateTimeUtil.convertBetweenDateFormat(
                    model.checkedOutDate,
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.US,
                    DateTimeUtil.getDateTimePattern(dateFormats),
                    Locale.getDefault()
                ),
                R.drawable.ic_location)
            // The returned details keep the layout's default visibility unless the service is
            // COMPLETE, because only then is a return date shown.
            if (model.state == ServiceState.COMPLETE) {
                binding.returnedDetails.bind(
                    getStringFromResourceWrapper(R.string.returned, model.requestNumber),
                    DateTimeUtil.convertBetweenDateFormat(model.returnedDate,
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.US,
                        DateTimeUtil.getDateTimePattern(dateFormats),
                        Locale.getDefault()),
                    R.drawable.ic_location)
                binding.returnedDetails.visibility = View.VISIBLE
            }

            // Only IN_PROGRESS reads as checked out; every other state, including COMPLETE, gets
            // the returned text.
            binding.statusLabel.text = if (model.state == ServiceState.IN_PROGRESS) getStringFromResourceWrapper(R.string.loan_status_checked_out) else getStringFromResourceWrapper(R.string.loan_status_returned)

            binding.toLoansButton.setOnClickListener {
                FragmentUtil.popToFragment(ScanServiceFragment::class.java, this)
            }

            // Leaves this screen first and then starts the scanner, so a new scan begins from the
            // screen below.
            binding.scannerButton.setOnClickListener {
                onBackPressed()
                startBarcodeScanner()
            }
        } catch (e: GuardedException) {
            e.guardBroken.invoke()
        }
    }

    private fun startBarcodeScanner() {
        // The integrator is built on the host activity, so the scan result is delivered to the
        // activity rather than to this fragment.
        val scanner = IntentIntegrator(activity)
        scanner.setBeepEnabled(false)
        scanner.setPrompt(getStringFromResourceWrapper(R.string.qr_concierge_scanning))

        scanner.initiateScan()
    }

    companion object {
        /**
         * Stores the model under the same key that onCreate reads, and the model must be
         * Serializable for bundleOf to accept it.
         */
        fun newInstance(scanCompleteModel: ScanCompleteModel) = ScanCompleteFragment().apply {
            arguments = bundleOf(
                "MODEL_KEY" to scanCompleteModel
            )
        }
    }
}
