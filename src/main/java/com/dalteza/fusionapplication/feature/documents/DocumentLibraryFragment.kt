/*
 * Shows the document library that DocumentLibraryViewModel loads, and opens a category screen when
 * a category is chosen. onCreate subscribes to the view model's libraryState and selection before
 * onViewCreated calls fetchDocuments, so both the Loading value and the later result reach
 * handleState. Loading calls showLoading, an error hides it and only logs, and success hands the
 * built rows to the recycler view. A selection, set when a category row is tapped, becomes a
 * DocumentCategoryFragment holding that category's documents.
 */
package com.dalteza.fusionapplication.feature.documents

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.documents.Document
import app.ui.binding.ToolbarListBinding as FragmentDocumentLibraryBinding
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import documents.DocumentItemDecoration
import app.format.replaceItemDecoration
import app.format.setAdapterItems
import app.network.Resource
import timber.log.Timber

@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class DocumentLibraryFragment : Hilt_DocumentLibraryFragment(R.layout.fragment_document_library) {

    val binding by viewBinding(FragmentDocumentLibraryBinding::bind)

    val viewModel: DocumentLibraryViewModel by viewModels()

    /**
     * The pair holds the category name and its documents, as written by a category row's click
     * handler in the view model.
     */
    private fun handleDocuments(documents: Pair<String, List<Document>>) {
        val (category, items) = documents
        val fragment = DocumentCategoryFragment.create(category, items)
        fragment.display(requireActivity())
    }

    private fun handleState(state: Resource<List<ListItem<*>>>) {
        when (state) {
            is Resource.Loading -> showLoading()
            is Resource.Error -> {
                // The error is only logged, so the list keeps the items it already had and no
                // message is shown.
                hideLoading()
                Timber.e(state.throwable)
            }
            is Resource.Success -> {
                hideLoading()
                binding.recyclerview.setAdapterItems(state.data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These observers are registered in onCreate with the fragment as owner, so they are added
        // once per fragment instance and not once per view.
        viewModel.libraryState.observe(this) { handleState(it) }
        viewModel.selection.observe(this) { handleDocuments(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsTracker.trackScreen(activity, ScreenName.DOCUMENTS.key)
        AnalyticsTracker.trackEvent(
            context,
            EventName.DOCUMENT_VIEWED.key,
            EventCategory.DOCUMENTS.key,
            null
        )

        // Use the title argument for the toolbar when present
        arguments?.getString("title")?.let { title ->
            binding.toolbar.title = title
        }

        binding.recyclerview.replaceItemDecoration(DocumentItemDecoration())

        // This runs on every view creation, so coming back to this screen reloads the library and
        // shows Loading again.
        viewModel.fetchDocuments()
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String?): DocumentLibraryFragment {
            return DocumentLibraryFragment().apply {
                arguments = bundleOf("title" to title)
            }
        }
    }
}
