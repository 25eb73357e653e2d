/*
 * Shows a dialog listing SelectionItems, highlights the preselected one and reports which row the
 * user taps. The factories set the options, preselected index and listener as fields on the new
 * instance rather than in arguments, so all of them are in place before the dialog shows. Each row
 * is a SelectionListItem that calls back into the dialog's onSelection, which forwards the
 * position to selectionListener and then dismisses. The Callback variant turns the index back into
 * the item and also hears onCancel when the dialog is cancelled.
 */
package com.dalteza.fusionapplication.common

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreDialogFragment
import app.ui.binding.FragmentSelectionDialogBinding
import app.ui.binding.SelectionHeaderBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.setAdapterItems
import app.format.setTextOrGone
import com.dalteza.fusionapplication.common.base.list.ListItem

class SelectionDialogFragment : CbreDialogFragment(), OnSelectionListener {

    companion object {
        fun create(optionsList: List<SelectionItem>,
                   selectedItem: Int, listener: OnSelectionListener?): SelectionDialogFragment {
            return SelectionDialogFragment().apply {
                this.optionsList = optionsList
                this.selectedIndex = selectedItem
                this.selectionListener = listener
            }
        }

        /**
         * The name callers use for [create].
         */
        @JvmStatic
        fun newInstance(selectionItems: List<SelectionItem>, selectedIndex: Int,
                        onSelectionListener: OnSelectionListener?): SelectionDialogFragment =
            create(selectionItems, selectedIndex, onSelectionListener)

        /**
         * For a [Callback], which is told the picked item itself.
         */
        fun newInstance(selectionItems: List<SelectionItem>, selectedIndex: Int,
                        callback: Callback): SelectionDialogFragment =
            create(selectionItems, selectedIndex, object : OnSelectionListener {
                // Looks up the tapped index in the same list the rows were built from. For
                // example, tapping the third row passes index 2 and hands selectionItems[2] to
                // onSelect.
                override fun onSelection(index: Int) = callback.onSelect(selectionItems[index])
            }).apply { cancelCallback = callback }
    }

    interface Callback {
        fun onCancel()
        fun onSelect(item: SelectionItem)
    }

    /**
     * No row has position -1, so by default no row is highlighted.
     */
    private var selectedIndex = -1
    var selectionListener: OnSelectionListener? = null
    private var cancelCallback: Callback? = null

    private val binding by viewBinding(FragmentSelectionDialogBinding::bind)
    private var optionsList = emptyList<SelectionItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_selection_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews(){
        // Rows are built in list order with the dialog as their listener, so a tap goes through
        // onSelection below before it reaches the outside listener.
        val list = optionsList.map { SelectionListItem(it.title, it.subtitle, this) }
        binding.itemsList.setAdapterItems(list)
    }

    override fun onSelection(index: Int) {
        // The listener is optional; with none, a tap still dismisses the dialog.
        selectionListener?.onSelection(index)
        dismiss()
    }

    /**
     * Runs when the dialog is cancelled, for example by back or an outside touch. A selection
     * closes it with dismiss(), which does not cancel, so a Callback is told either onSelect or
     * onCancel for one close.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelCallback?.onCancel()
    }

    /**
     * Inner, so bind can read the dialog's selectedIndex and use getStringFromResourceWrapper.
     */
    inner class SelectionListItem(private val title: String,
                                  private val subtitle:String?,
                                  private val listener: OnSelectionListener): ListItem<SelectionHeaderBinding>() {

        private var layoutRes = R.layout.row_selection
        /**
         * The row id is the title, so two options with the same title share an id.
         */
        private var label = title

        override val itemId: String get() = label

        override val layoutId: Int get() = layoutRes

        override fun bind(viewBinding: SelectionHeaderBinding, position: Int) {
            val itemView = viewBinding.root
            val context = itemView.context
            viewBinding.selectionTitleView.text = title
            viewBinding.selectionSubtitleView.setTextOrGone(subtitle)
            // Both branches set the background and both typefaces, so the styling never depends on
            // what the view showed before. For example, with selectedIndex 1 only the second row
            // is grey and semi-bold.
            if (position == selectedIndex) {
                viewBinding.selectionLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.light_grey
                    )
                )
                viewBinding.selectionTitleView.setCustomTypeFace(getStringFromResourceWrapper(R.string.semi_bold))
                viewBinding.selectionSubtitleView.setCustomTypeFace(getStringFromResourceWrapper(R.string.semi_bold))
            }
            else {
                viewBinding.selectionLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
                viewBinding.selectionTitleView.setCustomTypeFace(getStringFromResourceWrapper(R.string.regular))
                viewBinding.selectionSubtitleView.setCustomTypeFace(getStringFromResourceWrapper(R.string.regular))
            }

            viewBinding.selectionLayout.setOnClickListener {
                // position is the index passed to bind, which matches the optionsList index
                // because the rows mirror that list one to one.
                listener.onSelection(position)
            }
        }

        override fun createBinding(view: View): SelectionHeaderBinding {
            return SelectionHeaderBinding.bind(view)
        }

    }
}
