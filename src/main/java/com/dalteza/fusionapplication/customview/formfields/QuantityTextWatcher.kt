/*
 * Parses the edited quantity text as a whole number, caps it at the view's maxQuantity when that
 * is above zero, and stores it on the QuantityPriceView. The view's listener is told only when the
 * stored quantity actually changes, and then the view's buttons are refreshed.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.text.Editable
import android.widget.TextView
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.AppUtils
import app.ui.text.TextWatcherAdapter

internal class QuantityTextWatcher(private val view: QuantityPriceView) : TextWatcherAdapter() {
    override fun afterTextChanged(editable: Editable?) {
        super.afterTextChanged(editable)
        val string = editable.toString()
        val int = string.toIntOrNull()
        if (int != null) {
            val value = if (view.userTouched) {
                view.userTouched = false
                string.trim()
            } else {
                string
            }
            // A missing or zero maxQuantity means there is no cap. With a max of 10, typing 15
            // writes "10" back into countLabel and shows the warning, and quantity is left
            // unchanged in this pass.
            val max = view.maxQuantity ?: 0
            if (max > 0 && value.toInt() > max) {
                view.countLabel.setText(max.toString(), TextView.BufferType.EDITABLE)
                AppUtils.showToastMessage(
                    view.context,
                    view.resources.getString(
                        R.string.custom_field_max_quantity_warning,
                        max
                    )
                )
            } else {
                val quantity = value.toInt()
                if (view.quantity != quantity) {
                    view.quantity = quantity
                    view.listener?.onQuantityChanged(view.quantity)
                }
            }
            view.updateButtons()
        } else {
            // Empty or non-numeric text, including a null Editable whose toString gives "null",
            // sets quantity to 0. It does this without notifying the listener or calling
            // updateButtons.
            view.quantity = 0
        }
    }
}
