/*
 * A horizontal quantity stepper with remove and add buttons around an editable count, plus a label
 * showing price times quantity in the configured currency. The setters for price, quantity,
 * currencySymbol and maxQuantity refresh the label or the buttons. The click handlers change
 * quantity and then notify listener. The setters ignore negative values, so the -1 starting values
 * can only come from their declarations.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.ExternalLinkHelper
import app.ui.binding.QuantityPriceBinding
import app.format.formatCurrency
import app.format.hideKeyboard
import java.util.UUID
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
class QuantityPriceView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val binding = QuantityPriceBinding.inflate(LayoutInflater.from(this.context), this)
    var userTouched = false
    private val quantityWatcher = QuantityTextWatcher(this)

    /**
     * Enabling works the buttons out again from quantity and maxQuantity, while disabling turns
     * both off. The label looks active only when enabled and price is non-null.
     */
    fun setEditable(isEnabled: Boolean) {
        countLabel.isEnabled = isEnabled
        binding.priceLabel.setTextColor(
            ContextCompat.getColor(
                context,
                if (isEnabled && price != null) R.color.text_color else R.color.button_disabled
            )
        )
        if (isEnabled) {
            updateButtons()
        } else {
            binding.addBtn.isEnabled = false
            binding.removeBtn.isEnabled = false
        }
    }

    private var priceHidden = false

    var isPriceHidden: Boolean
        get() = priceHidden
        set(value) = hidePrice(value)

    /**
     * While the price is hidden the price setter returns early, so a price assigned during that
     * time is dropped.
     */
    fun hidePrice(hidden: Boolean) {
        priceHidden = hidden
        binding.priceLabel.visibility = if (!hidden) View.VISIBLE else View.GONE
    }

    var currencySymbol: String = ""
        set(value) {
            field = value
            updatePriceLabel()
        }

    /**
     * Any non-null limit resets quantity to 1, including 0, which updateButtons treats as no limit
     * (add always enabled).
     */
    var maxQuantity: Int? = null
        set(value) {
            field = value
            if (value != null) {
                quantity = 1
            }
            updateButtons()
        }

    /**
     * This uses the signed quantity, while the label uses its absolute value.
     */
    val cost: Float
        get() = (price ?: 0f) * quantity


    /**
     * A null price is shown as 0 in the disabled colour.
     */
    private fun updatePriceLabel() {
        binding.priceLabel.text = ((price ?: 0f) * abs(quantity)).formatCurrency(currencySymbol, true)
        val color = price?.let { R.color.text_color } ?: R.color.button_disabled
        binding.priceLabel.setTextColor(ContextCompat.getColor(context, color))
    }


    /**
     * Updates the buttons enabled state
     */
    fun updateButtons() {
        //update remove button
        binding.removeBtn.isEnabled = quantity > 1

        // update add button
        binding.addBtn.isEnabled =
            if (maxQuantity == 0) true else if (maxQuantity != null) quantity < maxQuantity!! else false
    }

    /**
     * Listener setup
     * [OnQuantityChangeListener]
     */
    var listener: OnQuantityChangeListener? = null


    /**
     * This is called only from the add and remove clicks. Setting quantity in code does not call
     * it.
     */
    fun interface OnQuantityChangeListener {
        fun onQuantityChanged(quantity: Int)
    }

    lateinit var countLabel: EditText

    init {
        orientation = HORIZONTAL
        clipChildren = false
        countLabel = findViewById(R.id.countLabel)
        // The layout id is replaced with a random one, so several instances in one hierarchy do
        // not share the count field's id.
        countLabel.id = UUID.randomUUID().hashCode()
        // This runs before price and quantity are initialised, so this first label render sees
        // price as null and quantity as 0.
        currencySymbol = AppUtils.getCbreConfig(this.context).buildingData.currencySymbol
        ExternalLinkHelper.expandTouchArea(
            this,
            binding.removeBtn,
            AppUtils.dpToPx(8f, this.context)
        )
        ExternalLinkHelper.expandTouchArea(
            this,
            binding.addBtn,
            AppUtils.dpToPx(8f, this.context)
        )
        binding.removeBtn.setOnClickListener {
            quantity -= 1
            listener?.onQuantityChanged(quantity)
            // The keyboard is hidden and focus dropped after a button change, so the count field
            // stops editing.
            countLabel.hideKeyboard()
            countLabel.clearFocus()
            updateButtons()
        }
        binding.addBtn.setOnClickListener {
            quantity += 1
            listener?.onQuantityChanged(quantity)
            countLabel.hideKeyboard()
            countLabel.clearFocus()
            updateButtons()
        }
        countLabel.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                countLabel.hideKeyboard()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // The cursor moves to the end on every key event. Returning false lets the key still be
        // handled.
        countLabel.setOnKeyListener { _, _, _ ->
            countLabel.setSelection(countLabel.text.length)
            false
        }
        countLabel.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // This is set when the finger lifts and is never cleared here. Returning false
                // keeps normal touch handling.
                userTouched = true
            }
            false
        }
    }

    // Declared after init so their initial values are assigned once the view is set up
    var price: Float? = -1f
        set(value) {
            // Null is accepted and negatives are ignored. For example, price 2.5f with quantity 3
            // shows a formatted 7.5.
            if (value != null && value < 0 || priceHidden) {
                return
            }
            field = value
            updatePriceLabel()
            binding.priceLabel.visibility = View.VISIBLE
        }

    var quantity: Int = -1
        set(value) {
            if (value < 0) {
                return
            }
            field = value
            // The watcher is detached while the text is set, so it does not react to this
            // programmatic change.
            countLabel.removeTextChangedListener(quantityWatcher)
            countLabel.setText(value.toString(), TextView.BufferType.EDITABLE)
            countLabel.addTextChangedListener(quantityWatcher)
            // Button enabled states are not refreshed here. The click handlers call updateButtons
            // afterwards.
            updatePriceLabel()
            binding.removeBtn.visibility = View.VISIBLE
            countLabel.visibility = View.VISIBLE
            binding.addBtn.visibility = View.VISIBLE
        }
}
