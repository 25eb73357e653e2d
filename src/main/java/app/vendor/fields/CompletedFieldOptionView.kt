/*
 * A horizontal, end-aligned row that shows one completed custom-field choice: its name, its
 * quantity through the common_count string and, when asked, its signed cost. The currency symbol
 * is read from the app component settings on each setChoice call.
 */
package app.vendor.fields

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.format.formatSignedCurrency
import app.ui.binding.CustomFieldResponseBinding4
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedFieldOption
import com.dalteza.fusionapplication.utility.UiHelper

class CompletedFieldOptionView(
    context: Context,
) : LinearLayout(context) {
    private val binding = CustomFieldResponseBinding4.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.END
    }

    @SuppressLint("SetTextI18n")
    fun setChoice(
        choice: CompletedFieldOption,
        showCost: Boolean,
    ) {
        val component = UiHelper.getAppComponent(context)
        val currency = component.settings.currencySymbol

        binding.labelName.text = choice.name
        binding.labelQuantity.text = resources.getString(R.string.common_count, choice.quantity)

        // With showCost false the cost label is set to GONE and its text is left unchanged; the
        // true branch only sets the text and does not change visibility.
        if (showCost) {
            binding.labelCost.text =
                formatSignedCurrency(
                    choice.cost,
                    currency,
                    multipleSignForFloatPrice = true,
                )
        } else {
            binding.labelCost.visibility = View.GONE
        }
    }
}
