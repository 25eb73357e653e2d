/*
 * A form field that shows one row per QuantityPriceOption, each row pairing a radio with a
 * quantity view. setOptions rebuilds those rows and hooks each one to the shared radioListener.
 * Row events then write value as a SelectionValue of the row label and a quantity of at least 1,
 * and are passed on to the outside SelectionListener. Editability, currency symbol and price
 * visibility are stored so that rows built later take the same settings. Validation, error display
 * and saved state all work from value and the current rows.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.form.EnableInputDelegate
import app.form.FormField
import app.form.LabelBoldDelegate
import app.form.LabelTextDelegate
import app.form.RadioQuantityRow
import app.form.RequiredLabelDelegate
import app.form.StringFieldDelegate
import app.ui.binding.CheckboxInputFieldBinding
import com.castellana200.castellana200.R
import attrs.StyleableAttrs

class RadioFormFieldView : LinearLayout, FormField {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Property initializers run before this body, so binding already exists when
        // readAttributes sets the label through it.
        readAttributes(attrs)
    }

    /**
     * The inflated children become this layout's own children; option rows are later inserted just
     * above the warning label.
     */
    private val binding = CheckboxInputFieldBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        clipChildren = false
    }

    override var fieldId: String? by StringFieldDelegate(this)
    override var label: CharSequence? by LabelTextDelegate(binding.labelView)
    override var isMandatory: Boolean by RequiredLabelDelegate(binding.labelView)
    override var isBold: Boolean by LabelBoldDelegate(binding.labelView)
    var enableInput: Boolean by EnableInputDelegate(this)

    /**
     * Holds the rows setOptions added, in option order; the error, editability and currency
     * setters loop over them.
     */
    private val radios = ArrayList<RadioQuantityRow>()

    private var currencySymbol: String? = null
    private var listener: SelectionListener? = null
    private var options: List<QuantityPriceOption> = emptyList()

    // A selection value is only pushed to the radios while none of them is checked.
    override var value: FormFieldValue = FormFieldValue.EmptyValue
        set(value) {
            field = value

            if (value !is FormFieldValue.SelectionValue) {
                return
            }

            // If a row is already checked, the stored value changes but no row is touched, so the
            // user's current choice wins over a restored or assigned selection.
            if (!radios.any { it.isRadioChecked }) {
                val selectedRadio =
                    radios.firstOrNull { radio -> radio.label == value.selection.first }
                if (selectedRadio != null) {
                    with(selectedRadio) {
                        // Detaching the listener stops setChecked from calling back into
                        // onRadioSelected, which would reassign value and notify the outside
                        // listener.
                        radioListener = null
                        setChecked(true)
                        setQuantity(value.selection.second)
                        this.radioListener = this@RadioFormFieldView.radioListener
                    }
                }
            }
        }
    private var inputEnabled = false
    private var showCharges: Boolean? = null


    private fun readAttributes(attrs: AttributeSet?) {
        val styledAttrs = context.obtainStyledAttributes(attrs, StyleableAttrs.RadioFormFieldView)
        // Indexes 0 and 1 follow the attribute order of StyleableAttrs.RadioFormFieldView; a
        // missing label attribute gives null.
        label = styledAttrs.getString(0)
        isMandatory = styledAttrs.getBoolean(1, isMandatory)
        styledAttrs.recycle()
    }

    // False when a mandatory selection is missing or a checked option has a zero quantity.
    override fun isValid(): Boolean {
        // For example, an optional field with one checked row at quantity 0 is invalid, even
        // though a selection exists.
        return !((isMandatory && !value.hasValue()) || radios.any { radio ->
            radio.isRadioChecked && radio.quantityView.quantity == 0
        })
    }

    override fun clearError() {
        binding.warningLabelView.visibility = GONE

        val textColor = ContextCompat.getColor(context, R.color.text_color)
        for (radio in radios) {
            // Empty state and color arrays leave each row plain, undoing the warning colors set by
            // showError.
            radio.applyColors(textColor, emptyArray(), intArrayOf())
        }
    }

    fun setInputEnabled(enable: Boolean) {
        // The flag is stored so that rows created by a later setOptions call get the same
        // editability.
        inputEnabled = enable
        for (radio in radios) {
            radio.quantityView.setEditable(enable)
        }
    }

    fun getCurrencySymbol(): String? {
        return currencySymbol
    }

    fun getListener(): SelectionListener? {
        return listener
    }

    fun getOptions(): List<QuantityPriceOption> {
        return options
    }

    override fun onSaveInstanceState(): Bundle {
        // Both entries must be Parcelable for bundleOf; value is read back under the same key on
        // restore.
        val bundle = bundleOf(
            "view_state" to super.onSaveInstanceState(),
            "customfield_value" to value
        )
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            val bundle = state
            // Expects the bundle written by onSaveInstanceState. Value is set before the base
            // state is restored, and through its setter it checks the matching row only if no row
            // is checked yet.
            value = bundle.getParcelable<Parcelable>("customfield_value") as FormFieldValue
            super.onRestoreInstanceState(bundle.getParcelable<Parcelable>("view_state"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun showError(error: String?) {
        // An explicit message comes first, then the zero-quantity warning, then a generic error
        // built from the label.
        val message = if (error != null) {
            error
        } else if (radios.any { it.isRadioChecked && it.quantityView.quantity == 0 }) {
            resources.getString(R.string.custom_field_min_quantity_warning)
        } else {
            resources.getString(R.string.custom_field_error, label)
        }

        binding.warningLabelView.label = message
        binding.warningLabelView.visibility = VISIBLE

        val warningColor = ContextCompat.getColor(context, R.color.error_text)
        // All three state sets map to warningColor, so checked, unchecked and disabled rows all
        // show the error color.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_checked)
        )
        val colors =
            intArrayOf(warningColor, warningColor, warningColor)

        for (radio in radios) {
            radio.applyColors(warningColor, states, colors)
        }
    }

    fun setCurrencySymbol(currencySymbol: String?) {
        this.currencySymbol = currencySymbol
        // A null symbol is stored but leaves the existing rows unchanged.
        if (currencySymbol == null) {
            return
        }
        for (radio in radios) {
            radio.quantityView.currencySymbol = currencySymbol.orEmpty()
        }
    }

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    fun setRequired(required: Boolean) {
        isMandatory = required
    }

    fun setShowCharges(show: Boolean) {
        // showCharges stays null until this is called, and until then rows keep their default
        // price visibility.
        showCharges = show
        for (radio in radios) {
            radio.quantityView.hidePrice(!show)
        }
    }

    fun setOptions(value: List<QuantityPriceOption>) {
        options = value
        // Only the rows made here are removed; the inflated label and warning views stay.
        for (radio in radios) {
            removeView(radio)
        }

        radios.clear()

        // If any option has a maximum, the options without one get 1. With maxima [5, null] the
        // rows get 5 and 1. If every maximum is null, each row gets null.
        val withMaxQuantity = value.any { item -> item.maxQuantity != null }

        for (option in value) {
            val radio = RadioQuantityRow(context)
            radio.id = option.id

            if (option.description.isNullOrBlank()) {
                radio.label = option.title
            } else {
                radio.setTitles(option.title, option.description)
            }

            if (withMaxQuantity) {
                radio.setMaxQuantity(option.maxQuantity ?: 1)
            } else {
                radio.setMaxQuantity(option.maxQuantity)
            }

            radio.setPrice(option.price)
            radio.setDetails(option.details)
            radio.radioListener = radioListener

            if (option.isSelected) {
                radio.setChecked(option.isSelected)
                // The quantity is raised to at least 1, so a preselected row showing 0 is stored
                // as 1. When several options are preselected, the last one ends up in value.
                this.value =
                    FormFieldValue.SelectionValue(radio.label to radio.quantityView.quantity.coerceAtLeast(1))
            }

            // New rows take the editability, currency symbol and price visibility set earlier,
            // whatever order the setters were called in.
            radio.quantityView.setEditable(inputEnabled)
            currencySymbol?.let { radio.quantityView.currencySymbol = it }
            showCharges?.let { radio.quantityView.hidePrice(!it) }

            radios.add(radio)
            // Inserting before the warning label keeps that label under every row.
            addView(radio, indexOfChild(binding.warningLabelView))
        }
    }

    private val radioListener = object : RadioQuantityRow.RadioListener {
        override fun onRadioSelected(radio: RadioQuantityRow) {
            // Only a visible warning is cleared, so a plain selection skips the recoloring of all
            // rows.
            if (binding.warningLabelView.visibility == View.VISIBLE) {
                clearError()
            }

            value =
                FormFieldValue.SelectionValue(radio.label to radio.quantityView.quantity.coerceAtLeast(1))
            listener?.onRadioSelected(radio)
        }

        override fun onRadioDeselected(radio: RadioQuantityRow) {
            clearError()

            // Every row except the one reporting is unchecked. If any row is still checked
            // afterwards, value is set to that row.
            for (otherRadio in radios) {
                if (otherRadio != radio) {
                    otherRadio.setChecked(false)
                }

                if (otherRadio.isRadioChecked) {
                    value = FormFieldValue.SelectionValue(
                        otherRadio.label to otherRadio.quantityView.quantity.coerceAtLeast(1)
                    )
                }
            }

            // The outside listener is told through onRadioSelected for deselection as well.
            listener?.onRadioSelected(radio)
        }
    }

    /**
     * A fun interface, so callers can pass a lambda to setListener.
     */
    fun interface SelectionListener {
        fun onRadioSelected(radio: RadioQuantityRow)
    }
}
