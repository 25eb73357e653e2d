/*
 * Builds a form field from a vertical list of checkbox rows, one per option, each with its own
 * quantity and price control, and keeps the field's value in step with which rows are checked.
 * Every row reports to one shared listener, which clears any error, rebuilds the value as label
 * and quantity pairs and, when a maximum is set, disables the unchecked rows once that many are
 * checked. Assigning value from outside, as restoring state does, checks the matching rows only
 * while no row is checked yet, so options must be set before a saved value can show. Label,
 * required marker, bold and enable state are kept by delegates bound to the label view.
 */
package app.form

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ui.binding.CheckboxInputFieldBinding
import bundles.BundleUtils
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CheckboxFieldView(context: Context) : LinearLayout(context), FormField {

    private val binding = CheckboxInputFieldBinding.inflate(LayoutInflater.from(context), this)


    private val fieldIdDelegate = StringFieldDelegate(this)
    override var fieldId by fieldIdDelegate

    private val labelDelegate = LabelDelegate(binding.labelView)
    override var label by labelDelegate

    private val mandatoryDelegate = RequiredLabelDelegate(binding.labelView)
    override var isMandatory by mandatoryDelegate

    private val boldDelegate = LabelBoldDelegate(binding.labelView)
    override var isBold by boldDelegate

    private val enableInputDelegate = EnableInputDelegate(this)
    var enableInput by enableInputDelegate

    /**
     * A check change clears the error, rebuilds the value and re-applies the max limit. A quantity
     * change clears only an error that is showing and leaves the limits alone, because the number
     * of checked rows has not moved.
     */
    private val itemCheckListener = object : CheckboxItemView.CheckListener {
        override fun onItemChecked(checkboxItem: CheckboxItemView) {
            clearError()
            value = computeValue()
            updateQuantityLimits()
        }

        override fun onQuantityChanged(checkboxItem: CheckboxItemView) {
            if (binding.warningLabelView.visibility == View.VISIBLE) {
                clearError()
            }
            value = computeValue()
        }
    }

    private val checkboxItems = ArrayList<CheckboxItemView>()
    /**
     * Zero means no limit, because updateQuantityLimits only disables rows when max is above zero.
     */
    private val maxDelegate = MaxObserver(0, this)
    var max: Int by maxDelegate

    init {
        orientation = VERTICAL
        clipChildren = false
    }

    var currencySymbol: String? = null
        set(value) {
            field = value
            if (value != null) {
                checkboxItems.forEach { it.quantityView.currencySymbol = value }
            }
        }

    /**
     * The flag is stored so that rows created later by the options setter hide their price the
     * same way.
     */
    fun setQuantityEditable(editable: Boolean) {
        quantityEditable = editable
        checkboxItems.forEach { it.quantityView.isPriceHidden = editable }
    }

    private var quantityEditable: Boolean = false

    var options: List<QuantityPriceOption> = listOf()
        set(options) {
            field = options
            // If any option has a maxQuantity, every row gets a cap and options without one are
            // capped at 1; otherwise no row has a cap. For example, options with caps 3 and null
            // give rows capped at 3 and 1.
            val limits = options.any { it.maxQuantity != null }
            for (option in options) {
                val item = CheckboxItemView(context)
                item.label = option.label
                if (limits) {
                    item.setMaxQuantity(option.maxQuantity ?: 1)
                } else {
                    item.setMaxQuantity(null)
                }
                item.setPrice(option.price)
                item.checkListener = itemCheckListener
                item.setChecked(option.isSelected)
                item.quantityView.isPriceHidden = quantityEditable
                currencySymbol?.let {
                    item.quantityView.currencySymbol = it
                }
                checkboxItems += item
                // Each row goes in just before the warning label, so the warning stays below all
                // the rows.
                addView(item, indexOfChild(binding.warningLabelView))
            }
            // Update data initially
            value = computeValue()
        }

    override var value: FormFieldValue = FormFieldValue.EmptyValue
        set(value) {
            field = value
            // A list value is pushed into the rows only while nothing is checked. The listener is
            // detached around each setChecked so the row does not call back and replace this value
            // halfway through the loop. Labels that match no row are skipped.
            if (value is FormFieldValue.ListValue && checkboxItems.none { it.checkboxView.isChecked }) {
                for ((label, quantity) in value.items) {
                    val checkboxItem = checkboxItems.find { it.label == label }
                    if (checkboxItem != null) {
                        checkboxItem.checkListener = null
                        checkboxItem.setChecked(true)
                        checkboxItem.setQuantity(quantity)
                        checkboxItem.checkListener = itemCheckListener
                    }
                }
                updateQuantityLimits()
            }
        }

    private fun updateQuantityLimits() {
        // Disable unchecked checkboxes if max limit was reached
        if (checkboxItems.count { it.isChecked } >= max && max > 0) {
            checkboxItems.filter { !it.isChecked }.forEach {
                it.checkboxView.isEnabled = false
                it.quantityView.setEditable(false)
            }
        } else {
            checkboxItems.forEach {
                it.checkboxView.isEnabled = true
                it.quantityView.setEditable(true)
            }
        }
    }

    private fun computeValue(): FormFieldValue {
        val checked = checkboxItems.filter { it.isChecked }
        return if (checked.isNotEmpty()) {
            // A checked row with quantity 0 is reported as 1 here, while isValid rejects that same
            // case separately.
            FormFieldValue.ListValue(checked.map { it.label to it.quantityView.quantity.coerceAtLeast(1) })
        } else {
            FormFieldValue.EmptyValue
        }
    }

    override fun isValid(): Boolean {
        // The field is invalid when it is mandatory and has no value, or when any checked row
        // still has quantity 0.
        return !((isMandatory && !value.hasValue()) || checkboxItems.any { it.isChecked && it.quantityView.quantity == 0 })
    }

    override fun clearError() {
        binding.warningLabelView.visibility = View.GONE

        val normalColor = ContextCompat.getColor(context, R.color.text_color)
        checkboxItems.forEach {
            // Empty arrays make each row fall back to its default button tint.
            it.applyColors(normalColor, arrayOf(), intArrayOf())
        }
    }

    override fun showError(msg: String?) {
        var errorMsg = msg
        if (errorMsg == null) {
            // The minimum-quantity message is used when a checked row has quantity 0; otherwise
            // the general error names the field label.
            val hasItemWithinLimit = checkboxItems.any { it.isChecked && it.quantityView.quantity == 0 }
            errorMsg = if (hasItemWithinLimit) {
                resources.getString(R.string.custom_field_min_quantity_warning)
            } else {
                resources.getString(R.string.custom_field_error, label)
            }
        }
        binding.warningLabelView.label = errorMsg
        binding.warningLabelView.visibility = View.VISIBLE

        val checkColor = ContextCompat.getColor(context, R.color.error_text)

        // Checked, disabled and unchecked states all get the error color, so the box is red
        // whatever its state.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_checked)
        )
        val colors = intArrayOf(checkColor, checkColor, checkColor)
        // This filters on each row view's own enabled flag, not on its checkbox's flag.
        checkboxItems.filter { it.isEnabled }.forEach {
            it.applyColors(checkColor, states, colors)
        }
    }

    private class MaxObserver(initialValue: Int, private val owner: CheckboxFieldView) : ObservableProperty<Int>(initialValue) {
        /**
         * When max is above zero, the label text is replaced by the formatted max string built
         * from the label and the new value. That replacement drops the asterisk, so setting
         * isMandatory again lets RequiredLabelDelegate add it back.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            if (owner.max > 0) {
                owner.binding.labelView.text = owner.resources
                    .getString(R.string.custom_field_max, owner.label, newValue)

                // Re-apply the required marker to the replaced label text
                if (owner.isMandatory) {
                    owner.isMandatory = true
                }
            }
        }
    }

    /**
     * The value is saved next to the superclass state, under its own key.
     */
    override fun onSaveInstanceState(): Bundle {
        return BundleUtils.bundleOf(
            "view_state" to super.onSaveInstanceState(),
            "customfield_value" to value
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // The value is set before the super state is restored, and it reaches the rows only if
            // options are already set and no row is checked.
            value = state.getParcelable<Parcelable>("customfield_value") as FormFieldValue
            super.onRestoreInstanceState(state.getParcelable("view_state"))
            return
        }
        super.onRestoreInstanceState(state)
    }

}
