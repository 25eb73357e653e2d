/*
 * The view model is built in onCreate, and its scan results are observed there; the views are
 * wired in onViewCreated. Check event sends the trimmed date and code to scanEvent. When an event
 * name arrives, it is shown and the scan button appears, which starts the scanner. Each scanned
 * text goes to sendUserKey, whose Loading, Success and Error states drive the loading indicator,
 * the result screen and the error message.
 */
package com.dalteza.fusionapplication.feature.scanservice.event

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.network.Resource
import barcode.BarcodeScannerBuilder
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.repository.EventRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import scan.ScanResultListener
import viewmodel.ViewModelFactory

/**
 * Staff event check-in: find the event by its date and 10-character code, then scan attendees'
 * QR codes; each accepted code opens the attendee's result screen.
 */
class EventScanFragment : CbreFragment(R.layout.fragment_event_scan), ScanResultListener {

    private lateinit var viewModel: EventScanViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, ViewModelFactory(EventRepository(), resourceWrapper, cbreConfig.settings))
            .get(EventScanViewModel::class.java)
        // The fragment itself is the owner here, so this observer is registered once per fragment
        // instance rather than once per view.
        viewModel.scanResultData.observe(this) { state ->
            when (state) {
                is Resource.Loading -> showLoading()
                is Resource.Success -> {
                    hideLoading()
                    EventScanResultFragment.newInstance(state.data).display(requireActivity())
                }
                is Resource.Error -> {
                    hideLoading()
                    showError(state.error?.message)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val date = view.findViewById<EditText>(R.id.event_date)
        val code = view.findViewById<EditText>(R.id.event_code)
        val eventName = view.findViewById<TextView>(R.id.event_name)
        val scanButton = view.findViewById<Button>(R.id.btn_scan)
        // Today's date, in yyyy-MM-dd form with US digits, is filled in only when the field is
        // empty, so a date already there is kept.
        if (date.text.isNullOrBlank()) date.setText(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
        // The scan button stays hidden until an event name arrives, so attendees cannot be scanned
        // before an event is found.
        scanButton.isVisible = false
        view.findViewById<Button>(R.id.btn_check_event).setOnClickListener {
            viewModel.scanEvent(date.text.toString().trim(), code.text.toString().trim())
        }
        viewModel.eventNameData.observe(viewLifecycleOwner) {
            hideLoading()
            eventName.text = it
            scanButton.isVisible = true
        }
        scanButton.setOnClickListener {
            BarcodeScannerBuilder(requireActivity()).apply { setBeepEnabled(false) }.startScan()
        }
    }

    override fun onScanResult(qrCode: String) {
        viewModel.sendUserKey(qrCode)
    }

    companion object {
        @JvmStatic
        fun newInstance() = EventScanFragment()
    }
}
