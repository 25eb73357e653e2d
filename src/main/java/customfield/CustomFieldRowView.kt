/*
 * Shows one title-and-answer pair: the binding inflates its layout into this row, and setValuePair
 * fills both texts, with a null text leaving its view empty.
 */
package customfield

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.CustomFieldResponseBinding5

/** One answered custom field of an order: its title above the answer. */
class CustomFieldRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val binding = CustomFieldResponseBinding5.inflate(LayoutInflater.from(context), this)

    init {
        // Stacks the inflated views vertically instead of LinearLayout's default horizontal row.
        orientation = VERTICAL
    }

    fun setValuePair(title: String?, value: String?) {
        binding.customFieldLabel.text = title
        binding.customFieldResponse.text = value
    }
}
