/*
 * Bottom sheet that lists external links. newInstance stores the list in the arguments, and
 * onViewCreated reads it back and builds one row per link. A row click passes its link to listener
 * and then dismisses the sheet. The listener is a plain field that the caller sets after
 * newInstance.
 */
package com.dalteza.fusionapplication.customview

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.ExternalLinksFieldsModel
import app.ui.binding.BottomSheetExternalLinksBinding
import app.ui.binding.IconTitleBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.linkIcon
import app.format.setAdapterItems

class ExternalLinksSheet : CustomBottomSheet() {

    companion object {
        /**
         * The links travel in the arguments bundle under "links", the same key onViewCreated
         * reads.
         */
        fun newInstance(links: List<ExternalLinksFieldsModel>):ExternalLinksSheet = ExternalLinksSheet().apply {
            arguments = bundleOf(
                "links" to links
            )
        }
    }

    private val binding: BottomSheetExternalLinksBinding by viewBinding(BottomSheetExternalLinksBinding::bind)

    /**
     * Not kept in the bundle, so a sheet recreated by the system has none, and a row click then
     * only dismisses it.
     */
    var listener: ExternalLinksView.OnLinkSelectedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_external_links, container, false)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the sheet was created without the arguments set by newInstance.
        val links = requireArguments()
            .getParcelableArrayList<ExternalLinksFieldsModel>("links")!!

        val items = links.map { link ->
            LinkAdapterItem(
                link.btnText,
                link.linkIcon(),
                 {
                // Notifies the listener before dismissing; with a null listener the click only
                // closes the sheet.
                listener?.onLinkSelected(link)
                dismiss()
            })
        }
        binding.linksList.setAdapterItems(items)
    }


    /**
     * One row holding an icon resource and a title. The click lambda is also part of data-class
     * equality.
     */
    data class LinkAdapterItem(
        private val title: String,
        private val icon: Int,
        private val onClick: () -> Unit
    ) : ListItem<IconTitleBinding>() {
        override val layoutId = R.layout.item_external_link
        /**
         * The title is also the item's id.
         */
        override val itemId: String = title
        /**
         * Loads the drawable through the row's context and routes any click on the row to onClick.
         */
        override fun bind(viewBinding: IconTitleBinding, position: Int) {
            viewBinding.iconView.setImageDrawable(
                ContextCompat.getDrawable(viewBinding.root.context, icon)
            )
            viewBinding.titleLabel.text = title
            viewBinding.root.setOnClickListener { onClick() }
        }

        override fun createBinding(view: View): IconTitleBinding = IconTitleBinding.bind(view)
    }
}
