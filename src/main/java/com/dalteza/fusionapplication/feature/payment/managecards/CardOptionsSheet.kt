/*
 * Shows a bottom sheet of actions for one saved card and reports the chosen action through a
 * listener. newInstance stores the card id, its displayed number and the default flag in the
 * arguments bundle. onViewCreated reads them back, hides the make-default row for the default
 * card, and wires both rows to call the listener with the id and then dismiss. setListener must be
 * called before the user taps, because with a null listener a tap only dismisses the sheet.
 */
package com.dalteza.fusionapplication.feature.payment.managecards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.CustomBottomSheet
import app.ui.binding.BottomSheetCardOptionsBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class CardOptionsSheet : CustomBottomSheet() {
    private val binding by viewBinding(BottomSheetCardOptionsBinding::bind)
    /**
     * A plain field that is not part of the arguments, so it is null again if the system recreates
     * the sheet, and a tap then only dismisses.
     */
    private var listener: CardOptionsListener? = null

    interface CardOptionsListener {
        fun onDelete(cardId: String)
        fun onMakeDefault(cardId: String)
    }

    companion object {
        fun newInstance(cardId: String, cardNum: String, isDefault: Boolean): CardOptionsSheet {
            return CardOptionsSheet().apply {
                arguments = bundleOf(
                    "card_id" to cardId,
                    "card_num" to cardNum,
                    "is_default" to isDefault
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_card_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a card id nothing is configured, so both rows keep their layout state and have
        // no click handling.
        arguments?.getString("card_id")?.let { cardId ->
            val isDefault = arguments?.getBoolean("is_default") ?: false
            binding.makeDefaultOption.isGone = isDefault

            arguments?.getString("card_num")?.let {
                // The card number fills the delete label's format argument; if it is absent, the
                // layout's own text stays.
                binding.deleteCardOption.text = getStringFromResourceWrapper(R.string.delete_card, it)
            }

            binding.makeDefaultOption.setOnClickListener {
                listener?.onMakeDefault(cardId)
                dismiss()
            }

            binding.deleteCardOption.setOnClickListener {
                listener?.onDelete(cardId)
                dismiss()
            }
        }
    }

    fun setListener(listener: CardOptionsListener?) {
        this.listener = listener
    }
}
