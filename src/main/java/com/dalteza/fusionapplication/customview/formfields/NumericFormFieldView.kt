/*
 * A vertical form field for whole numbers that wraps a single-line input set to the number
 * keyboard, with label and warning views. Each edit turns the text into a NumberValue, or into
 * EmptyValue when it does not parse as an Int, and clears the error styling. Setting `max` puts
 * the limit in the label and adds a watcher that compares the input with it as a BigInteger and
 * shows an error when the input is larger. State saving and restoring bundle `value` with the
 * framework view state, as in the other field views.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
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
import kotlin.properties.Delegates
import app.ui.text.TextWatcherAdapter

class NumericFormFieldView : LinearLayout, FormField {

  private val binding: SingleLineInputFieldBinding = SingleLineInputFieldBinding.inflate(LayoutInflater.from(context), this)

  override var fieldId: String? by StringFieldDelegate(binding.inputView)
  override var label: CharSequence? by HintLabelDelegate(binding.labelView, binding.inputView, R.string.custom_field_hint_enter)
  override var isMandatory: Boolean by RequiredLabelDelegate(binding.labelView)
  override var value: FormFieldValue = FormFieldValue.EmptyValue
  var enableInput: Boolean by EnableInputDelegate(binding.inputView)
  override var isBold: Boolean by LabelBoldDelegate(binding.labelView)

  /**
   * Unlike the multi-line field, the text is returned untrimmed.
   */
  fun getText() = binding.inputView.text.toString()

  fun setText(value: String) {
    binding.inputView.setText(value, TextView.BufferType.EDITABLE)
  }

  var max: Int by Delegates.observable(0) { _, _, newValue ->
    binding.labelView.text = resources.getString(R.string.custom_field_max, label, newValue)

    // Assigning the same value again runs the RequiredLabelDelegate setter on the label text
    // rewritten above.
    if (isMandatory) isMandatory = true

    // This watcher's afterTextChanged runs after the constructor's onTextChanged reset, so the
    // error it sets stays visible.
    binding.inputView.addTextChangedListener(object : TextWatcherAdapter() {
      override fun afterTextChanged(editable: Editable?) {
        // Empty or non-numeric input counts as 0; input beyond the Int range is still compared
        // against the max.
        val inputNumber = editable.toString().toBigIntegerOrNull() ?: 0.toBigInteger()
        // The comparison is strict; with max 100, "100" passes, while "101" and "99999999999" both
        // show the error.
        if (newValue.toBigInteger() < inputNumber) {
          showError(resources.getString(R.string.custom_field_max_number))
        } else {
          resetErrorState()
        }
      }
    })
  }

  constructor(context: Context) : super(context) {
    orientation = VERTICAL

    binding.inputView.inputType = InputType.TYPE_CLASS_NUMBER

    binding.inputView.addTextChangedListener(object : TextWatcherAdapter() {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        // Text outside the Int range, such as "3000000000", gives EmptyValue even though the input
        // is not empty.
        val inputNumber = s?.toString()?.toIntOrNull()
        value = inputNumber?.let { FormFieldValue.NumberValue(it) } ?: FormFieldValue.EmptyValue
        resetErrorState()
      }
    })
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    orientation = VERTICAL

    binding.inputView.inputType = InputType.TYPE_CLASS_NUMBER

    binding.inputView.addTextChangedListener(object : TextWatcherAdapter() {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        val inputNumber = s?.toString()?.toIntOrNull()
        value = inputNumber?.let { FormFieldValue.NumberValue(it) } ?: FormFieldValue.EmptyValue
        resetErrorState()
      }
    })
  }

  override fun onRestoreInstanceState(state: Parcelable?) {
    if (state is Bundle) {
      // The `!!` throws if the bundle has no "customfield_value" entry; bundles made by
      // onSaveInstanceState always contain it.
      value = state.getParcelable("customfield_value")!!
      super.onRestoreInstanceState(state.getParcelable("view_state"))
    } else {
      super.onRestoreInstanceState(state)
    }
  }

  override fun onSaveInstanceState(): Bundle? {
    return bundleOf(
        "view_state" to super.onSaveInstanceState(),
        "customfield_value" to value
    )
  }

  override fun isMissingRequiredValue(): Boolean {
    // An optional field never reports a missing value, whatever its input.
    return isMandatory && value.isEmpty()
  }

  override fun showError(errorMessage: String?) {
    // A null message falls back to a generic error formatted with the field's label.
    binding.warningLabelView.label = errorMessage ?: resources.getString(R.string.custom_field_error, label)
    binding.warningLabelView.visibility = VISIBLE
    binding.inputView.background = ContextCompat.getDrawable(context, R.drawable.bg_custom_field_error)
    binding.inputView.setTextColor(ContextCompat.getColor(context, R.color.error_text))
  }

  override fun resetErrorState() {
    binding.warningLabelView.visibility = GONE
    binding.inputView.background = ContextCompat.getDrawable(context, R.drawable.bg_custom_field_input)
    binding.inputView.setTextColor(ContextCompat.getColor(context, R.color.text_color))
  }
}
