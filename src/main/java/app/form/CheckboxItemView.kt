/*
 * Renders one option row: a labelled checkbox beside a quantity and price view. It reports check
 * changes and quantity changes to a single CheckListener. Picking a quantity of 1 or more while
 * the box is unchecked checks it, and that change is reported again through the checkbox's
 * checked-change listener, as onItemChecked.
 */
package app.form

import android.content.Context
import android.content.res.ColorStateList
import android.widget.LinearLayout
import androidx.core.widget.CompoundButtonCompat
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.CustomCheckBox
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceView
import java.util.UUID

class CheckboxItemView(context: Context) : LinearLayout(context) {

    interface CheckListener {
        fun onItemChecked(checkboxItem: CheckboxItemView)
        fun onQuantityChanged(checkboxItem: CheckboxItemView)
    }

    var checkListener: CheckListener? = null

    /**
     * This listener is attached to the quantity view only by setMaxQuantity, so quantity events
     * arrive only after that call.
     */
    private val quantityListener = object : QuantityPriceView.OnQuantityChangeListener {
        override fun onQuantityChanged(quantity: Int) {
            checkListener?.onQuantityChanged(this@CheckboxItemView)
            // The quantity change is reported first; auto-checking then triggers onItemChecked as
            // a second callback.
            if (quantity >= 1 && !checkboxView.isChecked) {
                // Automatically check the checkbox once a quantity is chosen
                checkboxView.isChecked = true
            }
        }
    }

    var checkboxView: CustomCheckBox
    var quantityView: QuantityPriceView

    var label: String? = ""
        set(value) {
            field = value
            checkboxView.setText(value)
        }

    val isChecked: Boolean
        get() = checkboxView.isChecked

    fun setChecked(checked: Boolean) {
        checkboxView.isChecked = checked
    }

    /**
     * The quantity is written only when a max quantity is set, but the buttons are refreshed in
     * either case.
     */
    fun setQuantity(quantity: Int) {
        if (quantityView.maxQuantity != null) {
            quantityView.quantity = quantity
        }
        quantityView.updateButtons()
    }

    fun setPrice(price: Float?) {
        quantityView.price = price
    }

    fun setMaxQuantity(maxQuantity: Int?) {
        quantityView.listener = quantityListener
        quantityView.maxQuantity = maxQuantity
    }

    fun applyColors(color: Int, states: Array<IntArray>, colors: IntArray) {
        // If either array is empty, the checkbox goes back to its default tint; the text color is
        // set every time.
        if (states.isNotEmpty() && colors.isNotEmpty()) {
            CompoundButtonCompat.setButtonTintList(checkboxView, ColorStateList(states, colors))
        } else {
            checkboxView.applyDefaultButtonColor()
        }
        checkboxView.setTextColor(color)
    }

    val cost: Float
        get() = quantityView.cost

    init {
        inflate(context, R.layout.view_checkbox_item, this)
        orientation = HORIZONTAL
        clipChildren = false

        checkboxView = findViewById(R.id.checkboxView)
        // Random ids keep rows inflated from the same layout from sharing child view ids.
        checkboxView.id = UUID.randomUUID().hashCode()
        quantityView = findViewById(R.id.quantityView)
        quantityView.id = UUID.randomUUID().hashCode()

        checkboxView.setCustomOnCheckedChangeListener { _, _ ->
            checkListener?.onItemChecked(this)
        }
    }

}
