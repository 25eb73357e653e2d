/*
 * Binds one option of a radio group in a menu row and greys out and disables it when the option or
 * the whole product is sold out. bind first detaches the checked listener, then sets the label,
 * the price text, the enabled state and the checked state. It attaches a fresh listener last, so
 * restoring the checked state on a reused row cannot fire a selection. That listener reports
 * groupId and id through onRadioItemSelect. Tapping the row forwards a click to the radio button
 * only when the option can be chosen.
 */
package adapter.items

import android.view.View
import androidx.core.content.ContextCompat
import com.dalteza.fusionapplication.common.base.list.ListItem
import app.ui.binding.PriceRadioBinding
import com.castellana200.castellana200.R
import app.format.formatHtml

data class RadioItemAdapterItem(
    val id: String,
    val groupId: String,
    val name: String,
    val groupName: String,
    val price: String?,
    val cost: Float,
    val isSelected: Boolean,
    val isSoldOut: Boolean,
    val soldOutText: String,
    val isProductSoldOut: Boolean,
    val onRadioItemSelect: (String, String) -> Unit
) : ListItem<PriceRadioBinding>() {
    interface Callback {
        fun onSelectItem(groupId: String, itemId: String)
    }


    override val itemId: String get() = id

    override val layoutId: Int get() = R.layout.row_menu_option_radio

    override fun bind(viewBinding: PriceRadioBinding, position: Int) {
        val context = viewBinding.root.context
        // Without this, setting isChecked below would call the listener left from an earlier bind
        // and report that row's group and id.
        viewBinding.radioButton.setOnCheckedChangeListener(null)

        // Either kind of sold-out state turns the label grey through formatHtml; otherwise the
        // plain name is shown.
        viewBinding.radioButtonLabel.text = if (isSoldOut || isProductSoldOut) {
            formatHtml(name, ContextCompat.getColor(context, R.color.disabled_text_color))
        } else {
            name
        }
        viewBinding.radioButton.isEnabled = !isSoldOut && !isProductSoldOut

        // If both are sold out, grey sold-out text shows; if only the product is, a grey price
        // shows; if only the option is, red sold-out text shows; otherwise the plain price shows.
        // A null price in the product-only or normal case leaves no text.
        viewBinding.priceView.text =
            if (isProductSoldOut && isSoldOut) {
                formatHtml(soldOutText, ContextCompat.getColor(context, R.color.disabled_text_color))
            } else if (isProductSoldOut) {
                price?.let { formatHtml(it, ContextCompat.getColor(context, R.color.disabled_text_color)) }
            } else if (isSoldOut) {
                formatHtml(soldOutText, ContextCompat.getColor(context, R.color.red_warning))
            } else {
                price
            }
        // Empty text, including the null price cases above, hides the price view instead of
        // leaving a blank gap.
        viewBinding.priceView.visibility = if (viewBinding.priceView.text.isEmpty()) View.GONE else View.VISIBLE

        // A selected option that is sold out is shown unchecked.
        viewBinding.radioButton.isChecked = isSelected && !isSoldOut && !isProductSoldOut
        viewBinding.root.isEnabled = !isProductSoldOut
        viewBinding.root.setOnClickListener {
            if (!isSoldOut && !isProductSoldOut) {
                viewBinding.radioButton.performClick()
            }
        }

        // The listener ignores the new checked value and reports groupId and id on any change of
        // state.
        viewBinding.radioButton.setOnCheckedChangeListener { _, _ ->
            onRadioItemSelect(groupId, id)
        }
    }

    override fun createBinding(view: View): PriceRadioBinding =
        PriceRadioBinding.bind(view)
}
