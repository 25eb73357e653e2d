/*
 * Builds one horizontal row with a radio button, a title and subtitle, and a quantity-and-price
 * view, all driven by setters that callers invoke after construction. Taps on either text are
 * forwarded to the radio button. Quantity changes are reported to one optional RadioListener, and
 * a quantity of one or more checks the radio.
 */
package app.form

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import app.format.setTextOrGone
import app.ui.binding.RadioItemBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.CustomRadioButton
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceView
import java.util.UUID

class RadioQuantityRow(context: Context) : LinearLayout(context) {
    /**
     * Inflating into this row puts the layout's children under it, so the findViewById calls in
     * init resolve against the row itself.
     */
    private val binding: RadioItemBinding =
        RadioItemBinding.inflate(LayoutInflater.from(context), this)
    var radioView: CustomRadioButton
    var quantityView: QuantityPriceView

    var label: String = ""
        set(value) {
            field = value
            binding.subtitle.setTextOrGone(value)
        }

    var radioListener: RadioListener? = null

    /**
     * This listener is attached to the quantity view only in setMaxQuantity; before that call,
     * quantity changes neither notify the listener nor check the radio.
     */
    private val quantityChangeListener = object : QuantityPriceView.OnQuantityChangeListener {
        override fun onQuantityChanged(quantity: Int) {
            radioListener?.onRadioSelected(this@RadioQuantityRow)
            // A quantity of 0 leaves the check state alone, so lowering the count never unchecks
            // the radio.
            if (quantity >= 1 && !radioView.isChecked) {
                radioView.isChecked = true
            }
        }
    }

    init {
        orientation = HORIZONTAL
        clipChildren = false
        radioView = findViewById(R.id.radioView)
        // Each row gets a fresh id from a random UUID's hash, so several rows in one hierarchy do
        // not share the layout's fixed ids.
        radioView.id = UUID.randomUUID().hashCode()
        quantityView = findViewById(R.id.quantityView)
        quantityView.id = UUID.randomUUID().hashCode()
        binding.title.setOnClickListener {
            radioView.performClick()
        }
        binding.subtitle.setOnClickListener {
            radioView.performClick()
        }
        radioView.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                radioListener?.onRadioDeselected(this)
            }
        }
    }

    /**
     * Disabling greys both texts, stops them forwarding taps and makes the quantity read-only.
     */
    fun setEnabledState(enabled: Boolean) {
        radioView.isEnabled = enabled
        binding.title.isClickable = enabled
        binding.subtitle.isClickable = enabled
        binding.title.setTextColor(
            ContextCompat.getColor(
                context,
                if (enabled) R.color.text_color else R.color.button_disabled
            )
        )
        binding.subtitle.setTextColor(
            ContextCompat.getColor(
                context,
                if (!(enabled)) {
                    R.color.button_disabled
                } else {
                    R.color.text_color
                }
            )
        )
        quantityView.setEditable(enabled)
    }

    fun getCost() =
        quantityView.cost

    val isRadioChecked
        get() = radioView.isChecked

    fun setTitles(title: String, subtitle: String) {
        binding.title.setTextOrGone(title)
        binding.subtitle.setTextOrGone(subtitle)
    }

    /**
     * If either array is empty, the radio falls back to its own applyButtonTint instead of a
     * ColorStateList; the text color is set either way.
     */
    fun applyColors(
        textColor: Int,
        colorStateStates: Array<IntArray>,
        colorStateColors: IntArray,
    ) {
        if (colorStateStates.isNotEmpty() && colorStateColors.isNotEmpty()) {
            CompoundButtonCompat.setButtonTintList(radioView,
                ColorStateList(
                    colorStateStates,
                    colorStateColors))
        } else {
            radioView.applyButtonTint()
        }
        radioView.setTextColor(textColor)
    }

    fun setChecked(checked: Boolean) {
        radioView.isChecked = checked
    }

    /**
     * A null maximum is passed through unchanged, which makes later setQuantity calls ignore the
     * requested value.
     */
    fun setMaxQuantity(maxQuantity: Int?) {
        quantityView.listener = quantityChangeListener
        quantityView.maxQuantity = maxQuantity
    }

    /**
     * A null details string leaves the current subtitle untouched rather than hiding it.
     */
    fun setDetails(details: String?) {
        details?.let { binding.subtitle.setTextOrGone(it) }
    }

    fun setPrice(price: Float?) {
        quantityView.price = price
    }

    /**
     * The buttons are refreshed even when the quantity itself was not applied.
     */
    fun setQuantity(quantity: Int) {
        if (quantityView.maxQuantity != null) {
            quantityView.quantity = quantity
        }

        quantityView.updateButtons()
    }

    interface RadioListener {
        fun onRadioSelected(row: RadioQuantityRow)

        fun onRadioDeselected(row: RadioQuantityRow)
    }
}
