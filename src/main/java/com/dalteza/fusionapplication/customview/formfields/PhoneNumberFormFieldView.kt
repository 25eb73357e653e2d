/*
 * A vertical form field for phone numbers, made of a label, a single-line input with the phone
 * keyboard and a warning line, all from one inflated binding. Each text change is trimmed and
 * copied into value, which isValid and the saved state read. Non-blank text also clears the error
 * style. Label, mandatory flag, enabled state, bold style and field id go through delegates that
 * wrap the bound views.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.castellana200.castellana200.R
import app.ui.binding.SingleLineInputFieldBinding
import app.form.EnableInputDelegate
import app.form.FormField
import app.form.HintLabelDelegate
import app.form.LabelBoldDelegate
import app.form.RequiredLabelDelegate
import app.form.StringFieldDelegate
import app.ui.text.TextWatcherAdapter

class PhoneNumberFormFieldView : LinearLayout, FormField {

    /**
     * This is inflated with this view as parent before init runs, so init, the XML constructor and
     * every delegate can already use its views.
     */
    private val binding = SingleLineInputFieldBinding.inflate(LayoutInflater.from(context), this)

    private val fieldIdDelegate: StringFieldDelegate = StringFieldDelegate(binding.inputView)
    private val labelDelegate: HintLabelDelegate =
        HintLabelDelegate(binding.labelView, binding.inputView, R.string.custom_field_hint_enter)
    private val mandatoryDelegate: RequiredLabelDelegate = RequiredLabelDelegate(binding.labelView)
    private val enableInputDelegate: EnableInputDelegate = EnableInputDelegate(binding.inputView)
    private val boldDelegate: LabelBoldDelegate = LabelBoldDelegate(binding.labelView)

    /**
     * Only the text watcher and state restore assign this. Setting text changes it through the
     * watcher, because setText fires text listeners.
     */
    override var value: FormFieldValue = FormFieldValue.EmptyValue
    var hint = ""
        set(value) {
            field = value
            binding.inputView.hint = value
        }

    init {
        orientation = VERTICAL
        binding.inputView.apply {
            inputType = InputType.TYPE_CLASS_PHONE
            addTextChangedListener(object : TextWatcherAdapter() {
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    super.onTextChanged(text, start, before, count)
                    val inputText = text?.toString()?.trim()
                    // Blank or whitespace-only text clears value, and the error style is
                    // not reset.
                    if (inputText?.isNotBlank() == true) {
                        // The stored value is trimmed, so " 555 " is stored as "555" while the
                        // field still shows the spaces.
                        value = FormFieldValue.StringValue(inputText)
                        resetStyle()
                    } else {
                        value = FormFieldValue.EmptyValue
                    }
                }
            })
        }
    }

    constructor(context: Context?) : super(context)
    /**
     * A secondary constructor body runs after the property initializers and init, so binding and
     * the delegates exist before the attributes are applied.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.context.obtainStyledAttributes(attrs, R.styleable.PhoneNumberCustomFieldView).apply {
            label = getString(0)
            // Attribute index 2 defaults to true, so only an explicit false clears the input hint.
            if (!getBoolean(2, true)) {
                hint = ""
            }
            // Index 1 falls back to the current isMandatory, so a missing attribute keeps the
            // delegate's value.
            isMandatory = getBoolean(1, isMandatory)
            recycle()
        }
    }

    var text: String
        get() = binding.inputView.text.toString()
        set(value) {
            binding.inputView.setText(value, TextView.BufferType.EDITABLE)
        }

    /**
     * This reads the raw view text, and blank counts as empty, matching the watcher.
     */
    private fun hasText(): Boolean = binding.inputView.text.toString().isNotBlank()

    override fun showError(message: String?) {
        var error: String? = message
        // With no message, empty input gets the generic error naming the label; otherwise the
        // invalid-phone text.
        if (error.isNullOrBlank()) {
            // With no message, a blank field gets the label-based message and any typed text gets
            // the invalid-phone text.
            error = if (!hasText()) {
                resources.getString(R.string.custom_field_error, label)
            } else {
                resources.getString(R.string.custom_field_invalid_phone)
            }
        }

        binding.warningLabelView.label = error
        binding.warningLabelView.visibility = VISIBLE
        binding.inputView.background =
            ContextCompat.getDrawable(context, R.drawable.bg_custom_field_error)
        binding.inputView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.error_text
            )
        )
    }

    /**
     * There is no format check here. A mandatory field needs a value, and non-blank text must have
     * produced one. For example, mandatory with empty text gives false, and optional with empty
     * text gives true.
     */
    override fun isValid(): Boolean =
        (!isMandatory || value.hasValue()) &&
                (value.hasValue() || !hasText())

    override fun resetStyle() {
        binding.warningLabelView.visibility = GONE
        binding.inputView.background =
            ContextCompat.getDrawable(context, R.drawable.bg_custom_field_input)
        binding.inputView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_color
            )
        )
    }

    override var isMandatory: Boolean by mandatoryDelegate

    override var label: CharSequence? by labelDelegate

    override fun onSaveInstanceState(): Bundle = bundleOf(
        "view_state" to super.onSaveInstanceState(),
        "customfield_value" to value
    )

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            value = state.getParcelable<Parcelable>("customfield_value") as FormFieldValue
            // The parent gets back only the Parcelable it saved, unwrapped from the bundle.
            super.onRestoreInstanceState(state.getParcelable("view_state"))
        } else {
            // Any state that is not a Bundle goes straight to the parent.
            super.onRestoreInstanceState(state)
        }
    }

    var enableInput by enableInputDelegate
    override var fieldId by fieldIdDelegate
    override var isBold by boldDelegate
}
