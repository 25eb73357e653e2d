/*
 * Binds one selectable menu option as a checkbox row with a price or sold-out label. Its look
 * depends on two flags, the option's own isSoldOut and the whole product's isProductSoldOut. Taps
 * on the row or box reach the owner only as the option id, through onCheckChanged.
 */
package adapter.items

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.text.SpannableString
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.binding.CheckBoxPriceBinding
import com.castellana200.castellana200.R
import app.format.colorText
import app.format.formatCurrency
import app.format.hasText

data class CheckboxOptionAdapterItem(
    val groupId: String,
    val groupName: String,
    val id: String,
    val name: String,
    val cost: Float,
    val isSelected: Boolean,
    val isSoldOut: Boolean,
    val soldOutText: String,
    val currencySymbol: String,
    val isProductSoldOut: Boolean,
    val onCheckChanged: (String) -> Unit
) : ListItem<CheckBoxPriceBinding>() {
    interface Callback {
        fun onToggle(itemId: String)
    }


    override val itemId: String
        get() = id
    override val layoutId: Int
        get() = R.layout.row_menu_option_checkbox

    override fun bind(viewBinding: CheckBoxPriceBinding, position: Int) {
        val context = viewBinding.root.context
        with(viewBinding) {
            // The listener is removed before the checked state is restored and attached again only
            // at the end of bind, so restoring the state from isSelected runs with no listener
            // set.
            checkBox.setCustomOnCheckedChangeListener(null)

            checkBoxLabel.text = if (isSoldOut || isProductSoldOut) {
                name.colorText(ContextCompat.getColor(context, R.color.disabled_text_color))
            } else {
                name
            }

            checkBox.setChecked(isSelected && !isSoldOut && !isProductSoldOut)

            root.isEnabled = !isProductSoldOut
            checkBox.isEnabled = !isSoldOut && !isProductSoldOut

            // The order of the cases matters. Both flags true gives grey sold-out text, only the
            // product sold out gives the greyed price, and only the option sold out gives red
            // sold-out text. Otherwise the plain formatted cost is shown.
            val price = when {
                isProductSoldOut && isSoldOut -> {
                    soldOutText.colorText(ContextCompat.getColor(context, R.color.disabled_text_color))
                }

                isProductSoldOut -> {
                    cost.formatCurrency(currencySymbol)
                        .colorText(ContextCompat.getColor(context, R.color.disabled_text_color))
                }

                isSoldOut -> {
                    soldOutText.colorText(ContextCompat.getColor(context, R.color.red_warning))
                }

                else -> {
                    SpannableString(cost.formatCurrency(currencySymbol))
                }
            }

            priceView.text = price
            priceView.isVisible = price.toString().hasText()

            // Row taps are forwarded to the checkbox only while both the option and the product
            // are available, so a tap on a sold-out row does nothing.
            root.setOnClickListener {
                if (!isSoldOut && !isProductSoldOut) {
                    checkBox.performClick()
                }
            }

            // Only the id is passed, not the new checked state, so the owner decides what the
            // toggle means.
            checkBox.setCustomOnCheckedChangeListener { _, _ ->
                onCheckChanged(id)
            }
        }
    }

    override fun createBinding(view: View) = CheckBoxPriceBinding.bind(view)
}
