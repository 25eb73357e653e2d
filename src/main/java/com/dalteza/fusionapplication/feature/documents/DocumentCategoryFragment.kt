/*
 * Shows the documents of one category as a list, with the category name in the toolbar and as a
 * heading row. The companion create method stores the name and document list in the arguments
 * under "category" and "document", and onViewCreated reads them back under the same keys, so the
 * two must change together. Tapping a row opens a DocumentOptionsSheet for that document.
 */
package com.dalteza.fusionapplication.feature.documents

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import com.dalteza.fusionapplication.data.model.response.documents.Document
import app.ui.binding.ToolbarListBinding as FragmentDocumentCategoryBinding
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import documents.DocumentItem
import documents.DocumentLibraryHeadingItem
import app.format.getStringOrThrow
import app.format.replaceItemDecoration
import app.format.setAdapterItems

class DocumentCategoryFragment : CbreFragment(R.layout.fragment_document_category) {

    val binding by viewBinding(FragmentDocumentCategoryBinding::bind)

    private fun onDocumentClick(document: Document) {
        // The sheet is shown through the parent fragment manager with a null tag.
        DocumentOptionsSheet.newInstance(document).show(parentFragmentManager, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsTracker.trackScreen(activity, ScreenName.DOCUMENTS_DETAIL.key)

        // A missing "document" key, or a value that is not an ArrayList of documents, throws here
        // rather than showing an empty list.
        val category = requireArguments().getStringOrThrow("category")
        val args = requireArguments()
        if (!args.containsKey("document")) {
            throw IllegalArgumentException("Bundle has no key document")
        }
        val documents = args.get("document") as? ArrayList<Document>
            ?: throw IllegalStateException("Wrong type found in Bundle for key document")

        binding.toolbar.title = category

        // Prepare items
        val items: MutableList<ListItem<*>> = ArrayList()
        // The heading comes first, then one row per document in list order, so three documents
        // give the adapter four items.
        items.add(DocumentLibraryHeadingItem(category))
        items.addAll(documents.map { document ->
            DocumentItem(document.name) {
                onDocumentClick(document)
            }
        })

        binding.recyclerview.replaceItemDecoration(SpacingItemDecoration(includeEnds = true))
        binding.recyclerview.setAdapterItems(items)
    }

    companion object {

        /**
         * The "document" key must match the read in onViewCreated, and the stored list has to come
         * back as an ArrayList there.
         */
        fun create(category: String, documents: List<Document>): DocumentCategoryFragment {
            return DocumentCategoryFragment().apply {
                arguments = bundleOf(
                    "category" to category,
                    "document" to documents
                )
            }
        }
    }
}
