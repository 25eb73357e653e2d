/*
 * An email input field that keeps a form value in step with the typed text and checks it against
 * the platform email pattern. Each text change stores the trimmed text as the value, or the empty
 * value when blank, and non-blank text also clears any shown error. showError and clearError
 * switch the warning label, background and text color between error and normal looks, and
 * isInvalid combines the mandatory flag with the email check. XML attributes set the label, hint
 * and mandatory flag at inflation, and the value is saved and restored next to the superclass
 * state in a Bundle.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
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

class EmailFormFieldView : LinearLayout, FormField {

    private val binding = SingleLineInputFieldBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        // The email variation only adds to the plain text class, so both flags are needed for an
        // email keyboard.
        binding.inputView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

        binding.inputView.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)

                // Non-blank text updates value and clears the error; blank input resets value to
                // empty.
                s?.toString()?.trim()?.takeIf { it.isNotBlank() }?.let{
                    value = FormFieldValue.StringValue(it)
                    clearError()
                } ?: run { value = FormFieldValue.EmptyValue }
            }
        })
    }

    /**
     * Setting text goes through the text watcher, so value follows it as if the user had typed.
     */
    var text: String
        get() = binding.inputView.text.toString()
        set(value) = binding.inputView.setText(value, TextView.BufferType.EDITABLE)

    override var fieldId: String? by StringFieldDelegate(binding.inputView)

    override var label: CharSequence? by HintLabelDelegate(
        labelView = binding.labelView,
        inputField = binding.inputView,
        R.string.custom_field_hint_enter
    )

    override var isMandatory: Boolean by RequiredLabelDelegate(binding.labelView)

    /**
     * Only the text watcher and state restore write this, so it always lags the input by at most
     * one text change.
     */
    override var value: FormFieldValue = FormFieldValue.EmptyValue

    var hint: String = ""
        set(value) {
            field = value
            binding.inputView.hint = value
        }

    override var isBold: Boolean by LabelBoldDelegate(binding.labelView)

    var enableInput: Boolean by EnableInputDelegate(binding.inputView)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadAttributes(attrs)
    }

    private fun isValidEmail(): Boolean {
        val inputText = binding.inputView.text.toString().trim()
        // Matches the trimmed text, the same way value is stored.
        return Patterns.EMAIL_ADDRESS.matcher(inputText).matches()
    }

    private fun loadAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.EmailCustomFieldView,
        )

        // Indexes into R.styleable.EmailCustomFieldView: 0 label, 1 mandatory, 2 show hint
        label = typedArray.getString(0)
        // The attribute defaults to true, so only an explicit false writes an empty hint to the
        // input view.
        if (!typedArray.getBoolean(2, true)) {
            hint = ""
        }
        // Defaulting to the current isMandatory keeps the delegate's value when the attribute is
        // absent.
        isMandatory = typedArray.getBoolean(1, isMandatory)
        typedArray.recycle()
    }

    override fun showError(text: String?) {
        // A non-blank caller message wins; otherwise an input such as "abc" gets the invalid-email
        // message, and text that matches the pattern gets the generic message built from label.
        binding.warningLabelView.label = text?.takeIf { it.isNotBlank() } ?: when {
            !isValidEmail() -> resources.getString(R.string.custom_field_invalid_email)
            else -> resources.getString(R.string.custom_field_error, label)
        }
        binding.warningLabelView.visibility = View.VISIBLE
        binding.inputView.background = ContextCompat.getDrawable(context, R.drawable.bg_custom_field_error)
        binding.inputView.setTextColor(ContextCompat.getColor(context, R.color.error_text))
    }

    override fun clearError() {
        binding.warningLabelView.visibility = View.GONE
        binding.inputView.background = ContextCompat.getDrawable(context, R.drawable.bg_custom_field_input)
        binding.inputView.setTextColor(ContextCompat.getColor(context, R.color.text_color))
    }

    override fun isInvalid(): Boolean {
        return (isMandatory || value.isNotEmpty) && ((isMandatory && !value.isNotEmpty) || !isValidEmail())
    }

    override fun onSaveInstanceState(): Bundle {
        // bundleOf throws for a value type it cannot store, so FormFieldValue must be Parcelable.
        return bundleOf(
            "view_state" to super.onSaveInstanceState(),
            "customfield_value" to value,
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // A Bundle without this key makes the cast fail, because null cannot be cast to
            // FormFieldValue.
            value = state.getParcelable<Parcelable>("customfield_value") as FormFieldValue
            super.onRestoreInstanceState(state.getParcelable("view_state"))
        } else {
            // States that are not a Bundle go to the superclass unchanged, and value keeps its
            // current content.
            super.onRestoreInstanceState(state)
        }
    }
}
