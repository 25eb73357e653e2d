/*
 * Shows one answered custom field as a vertical stack. setResponse writes the field's name, sets
 * the text answer through setTextOrGone, and rebuilds the option rows from scratch on each call,
 * so the view can be reused for another response.
 */
package app.vendor.fields

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.format.setTextOrGone
import app.ui.binding.CustomFieldResponseBinding
import com.dalteza.fusionapplication.data.model.response.customfields.CompletedFieldOption

/** One answered custom field: its name, then the text answer or one row per chosen option. */
class CustomFieldResponseView(
    context: Context,
) : LinearLayout(context) {
    private val binding = CustomFieldResponseBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        binding.valueContainer.orientation = VERTICAL
    }

    fun setResponse(
        name: String,
        value: String?,
        options: List<CompletedFieldOption>?,
        showCost: Boolean,
    ) {
        binding.responseTitleLabel.text = name
        binding.responseValueLabel.setTextOrGone(value)
        // Clearing first keeps repeated calls from stacking rows left by an earlier response. With
        // null or empty options, the container stays empty.
        binding.valueContainer.removeAllViews()
        options?.forEach { choice ->
            binding.valueContainer.addView(CompletedFieldOptionView(context).apply { setChoice(choice, showCost) })
        }
    }
}
