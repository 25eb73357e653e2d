/*
 * Implements a single-line text form field whose inflated layout holds a label, an input view and
 * a warning label. Both constructors attach a text watcher that trims each edit, passes it to
 * `textChangeListener`, stores it in `value` as `StringValue` (or `EmptyValue` when blank) and
 * clears any shown error. `isValid` compares `value` against `isMandatory`, and
 * `showError`/`clearError` switch the warning label and the input's background and text colour.
 * Only `value` is added to the saved instance state.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import attrs.StyleableAttrs
import bundles.BundleUtils
import com.castellana200.castellana200.R
import app.ui.binding.SingleLineInputFieldBinding
import app.form.EnableInputDelegate
import app.form.FormField
import app.form.HintLabelDelegate
import app.form.LabelBoldDelegate
import app.form.RequiredLabelDelegate
import app.form.StringFieldDelegate
import app.ui.text.TextWatcherAdapter
import kotlin.properties.Delegates

class SingleLineTextFormFieldView : LinearLayout, FormField {

    /**
     * Inflated as a property initializer, so it exists before either constructor body runs and
     * before the delegates below bind to its views.
     */
    private val binding = SingleLineInputFieldBinding.inflate(LayoutInflater.from(context), this)
    override var value: FormFieldValue = FormFieldValue.EmptyValue

    override var fieldId: String? by StringFieldDelegate(binding.inputView)
    override var label: CharSequence? by HintLabelDelegate(binding.labelView, binding.inputView, R.string.custom_field_hint_enter)
    override var isMandatory: Boolean by RequiredLabelDelegate(binding.labelView)
    var enableInput: Boolean by EnableInputDelegate(binding.inputView)
    override var isBold: Boolean by LabelBoldDelegate(binding.labelView)

    // Limits the input length to the given number of characters
    var maximumCharacters: Int by Delegates.observable(0) { _, _, newValue ->
        if (newValue > 0) {
            // Any earlier `LengthFilter` is removed before the new one is appended, so setting 10
            // and then 5 leaves a single 5-character limit; 0 or a negative value leaves the
            // current filters untouched.
            binding.inputView.filters = binding.inputView.filters
                    .filter { it !is InputFilter.LengthFilter }
                    .plus(InputFilter.LengthFilter(newValue))
                    .toTypedArray()
        }
    }

    var hint: String = ""
        set(value) {
            field = value
            binding.inputView.hint = value
        }

    var textChangeListener: TextChangeListener? = null

    constructor(context: Context?) : super(context) {

        orientation = VERTICAL

        binding.inputView.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)

                // Both the listener and `value` get trimmed text, so "  ab " becomes "ab" and
                // whitespace-only input becomes `EmptyValue`.
                val inputText = text?.toString()?.trim()

                textChangeListener?.onTextChanged(inputText)

                value = if (inputText != null && inputText.isNotBlank()) {
                    FormFieldValue.StringValue(inputText)
                } else {
                    FormFieldValue.EmptyValue
                }

                // Any edit hides an error shown by `showError`.
                clearError()
            }
        })
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        orientation = VERTICAL

        binding.inputView.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)

                val inputText = text?.toString()?.trim()

                textChangeListener?.onTextChanged(inputText)

                value = if (inputText != null && inputText.isNotBlank()) {
                    FormFieldValue.StringValue(inputText)
                } else {
                    FormFieldValue.EmptyValue
                }

                clearError()
            }
        })

        // Only this constructor reads XML attributes; the one-argument constructor keeps the
        // delegate defaults.
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, StyleableAttrs.SingleLineTextCustomFieldView).run {
            label = getString(0)

            // A false value at index 2 blanks the hint; the default of true leaves the hint
            // unchanged.
            if (!getBoolean(2, true)) {
                hint = ""
            }

            // Defaults to the current `isMandatory`, so a missing attribute keeps what the
            // delegate reports.
            isMandatory = getBoolean(1, isMandatory)

            recycle()
        }
    }

    override fun isValid(): Boolean {
        // A non-mandatory field is always valid; a mandatory one is valid only while `value` is
        // not empty.
        return !isMandatory || !value.isEmpty()
    }

    override fun showError(errorMessage: String?) {
        // With no message, formats `custom_field_error` with `label`, falling back to the label
        // view's text when `label` is null.
        binding.warningLabelView.label = errorMessage ?: resources.getString(R.string.custom_field_error, label ?: binding.labelView.text)
        binding.warningLabelView.visibility = View.VISIBLE
        binding.inputView.background = getDrawable(context, R.drawable.bg_custom_field_error)
        binding.inputView.setTextColor(getColor(context, R.color.error_text))
    }

    override fun clearError() {
        binding.warningLabelView.visibility = View.GONE
        binding.inputView.background = getDrawable(context, R.drawable.bg_custom_field_input)
        binding.inputView.setTextColor(getColor(context, R.color.text_color))
    }

    /**
     * Returns the raw, untrimmed input; setting it goes through `setText`, so the watcher updates
     * `value` as well.
     */
    var text: String
        get() = binding.inputView.text.toString()
        set(value) {
            binding.inputView.setText(value, TextView.BufferType.EDITABLE)
        }

    fun setAllCaps(value: Boolean) {
        binding.inputView.apply {
            if (value) {
                // Each `true` call appends another `AllCaps` filter, while `false` removes all of
                // them.
                filters = filters.plus(InputFilter.AllCaps())
            } else {
                filters = filters.filter { it !is InputFilter.AllCaps }.toTypedArray()
            }
        }
    }

    override fun onSaveInstanceState(): Bundle {
        return BundleUtils.bundleOf(
                "view_state" to super.onSaveInstanceState(),
                "customfield_value" to value
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // Assigns only the backing `value`; the input view's text is not changed here.
            value = state.getParcelable<Parcelable>("customfield_value") as FormFieldValue
            super.onRestoreInstanceState(state.getParcelable("view_state"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Called on every text change with the trimmed text, before `value` is updated.
     */
    interface TextChangeListener {

        fun onTextChanged(text: String?)
    }
}
