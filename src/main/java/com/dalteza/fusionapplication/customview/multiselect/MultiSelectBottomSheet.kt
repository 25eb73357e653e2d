/*
 * Shows a bottom sheet for choosing several Selectable entries and hands the chosen ones back to a
 * listener. newInstance packs the items and title into the fragment arguments. onViewCreated reads
 * them back and passes them to MultiSelectViewModel.setInputs, and the view model's items,
 * observed from onCreate, fill the list. The primary button sends the view model's selected items
 * to the listener and dismisses; the secondary button only dismisses.
 */
package com.dalteza.fusionapplication.customview.multiselect

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import bundles.BundleUtils
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.CustomBottomSheet
import app.ui.binding.BottomSheetMultiselectBinding
import app.format.setAdapterItems
import kotlinx.parcelize.Parcelize
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class MultiSelectBottomSheet : CustomBottomSheet() {

    private val viewModel by viewModels<MultiSelectViewModel>()
    private val binding by viewBinding(BottomSheetMultiselectBinding::bind)

    /**
     * Held only on this instance and not in the arguments, so it must be set through setListener
     * on the instance that is shown. When it is null, confirming only dismisses.
     */
    private var listener: OnSelectionConfirmedListener? = null

    /**
     * Parcelable so that a list of these can be stored in the fragment arguments.
     */
    @Parcelize
    data class Selectable(
        val id: String,
        val label: String,
        val isSelected: Boolean,
    ) : Parcelable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.items.observe(this) {
            binding.list.setAdapterItems(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_multiselect, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to an empty list and a null title.
        val items: List<Selectable> =
            arguments?.getParcelableArrayList<Selectable>(EXTRA_ITEMS) ?: mutableListOf()
        val title: String? = arguments?.getString(EXTRA_TITLE)
        viewModel.setInputs(items, title)
        binding.primaryButton.setOnClickListener {
            listener?.onItemsConfirmed(viewModel.getSelectedItems())
            dismiss()
        }
        binding.secondaryButton.setOnClickListener {
            dismiss()
        }
    }

    fun setListener(listener: OnSelectionConfirmedListener?) {
        this.listener = listener
    }

    fun interface OnSelectionConfirmedListener {
        fun onItemsConfirmed(items: List<Selectable>)
    }

    companion object {

        private const val EXTRA_ITEMS = "items"

        private const val EXTRA_TITLE = "title"

        fun newInstance(items: List<Selectable>, title: String?): MultiSelectBottomSheet {
            val fragment = MultiSelectBottomSheet()
            fragment.arguments = BundleUtils.bundleOf(
                EXTRA_ITEMS to items,
                EXTRA_TITLE to title
            )
            return fragment
        }
    }
}
