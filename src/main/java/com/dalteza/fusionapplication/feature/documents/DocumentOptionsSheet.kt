/*
 * A bottom sheet offering actions on one Document taken from the fragment arguments: open its URL
 * in a custom tab, or have it emailed through DocumentLibraryViewModel. The observer of the view
 * model's email status is registered in onCreate, but the document and the click listeners are set
 * up later, in onViewCreated. Each email status then flows through handleState. handleState
 * toggles the progress overlay and shows either an error toast or a result dialog that closes the
 * sheet.
 */
package com.dalteza.fusionapplication.feature.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.documents.Document
import app.ui.binding.BottomSheetDocumentOptionsBinding
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.ExternalLinkHelper
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.network.Resource

@AndroidEntryPoint(com.dalteza.fusionapplication.customview.CustomBottomSheet::class)
class DocumentOptionsSheet : Hilt_DocumentOptionsSheet() {
    private val binding by viewBinding(BottomSheetDocumentOptionsBinding::bind)
    /**
     * Assigned in onViewCreated. handleState also reads it, so it must be set before a Success
     * state is handled.
     */
    private lateinit var document: Document
    val viewModel by viewModels<DocumentLibraryViewModel>()
    companion object {
        // Stores the document under the key "document", which onViewCreated reads back. bundleOf
        // throws IllegalArgumentException for value types a Bundle cannot hold.
        fun newInstance(document: Document) = DocumentOptionsSheet().apply {
            arguments = bundleOf("document" to document)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observed with the fragment as lifecycle owner, not the view lifecycle, so this single
        // registration lasts for the whole fragment instance.
        viewModel.emailStatus.observe(this) {
             handleState(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_document_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing key raises IllegalArgumentException. A value of another type under that key
        // raises IllegalStateException.
        val args = requireArguments()
        if (!args.containsKey("document")) {
            throw IllegalArgumentException("Bundle has no key document")
        }
        document = args.get("document") as? Document
            ?: throw IllegalStateException("Wrong type found in Bundle for key document")
        binding.headingLabel.text = document.name

        binding.closeButton.setOnClickListener { dismiss() }
        binding.browserRow.setOnClickListener {
            ExternalLinkHelper.openCustomTab(context, document.url)
            // The sheet closes right after the tab is launched, with no result awaited.
            dismiss()
        }
        binding.emailRow.setOnClickListener {
            // The sheet stays open after the request, so the loading overlay and the result are
            // shown through handleState.
            document.id.let { id ->
                AnalyticsTracker.trackEvent(context, id )
            }
            viewModel.emailDocument(document.id)
        }
    }

    private fun handleState(it: Resource<String>) {
        // The overlay is visible only during Loading, so every other state hides it before its own
        // handling.
        binding.loadingView.progressContainer.isVisible = it is Resource.Loading
        when (it) {
            is Resource.Error -> AppUtils.showToastMessage(context, it.throwable?.message)

            is Resource.Success -> {
                // The returned text is shown under the document name, and the sheet is dismissed
                // from the dialog's button callback.
                AppUtils.showMessageDialog(context, it.data, document.name, null) { _, _ -> dismiss() }
            }

            else -> {}
        }
    }
}
