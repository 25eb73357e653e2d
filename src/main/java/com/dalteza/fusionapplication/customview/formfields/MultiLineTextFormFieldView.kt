/*
 * A vertical form field that wraps a multi-line text input with a label above it and a warning
 * label. A text watcher keeps `value` in step with the trimmed input and clears the error styling
 * on each edit. An optional character limit adds a second watcher that can show an error after
 * that reset. Label, required flag, bold style, enabled state and id are routed through delegates
 * bound to the inflated views. Saved state wraps the framework's own view state together with
 * `value`.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import attrs.StyleableAttrs
import com.castellana200.castellana200.R
import app.ui.binding.MultiLineInputFieldBinding
import app.form.EnableInputDelegate
import app.form.FormField
import app.form.HintLabelDelegate
import app.form.LabelBoldDelegate
import app.form.RequiredLabelDelegate
import app.form.StringFieldDelegate
import kotlin.properties.Delegates
import app.ui.text.TextWatcherAdapter

@SuppressLint("SetTextI18n", "ClickableViewAccessibility")
class MultiLineTextFormFieldView : LinearLayout, FormField {

  /**
   * Inflating with `this` as parent puts the layout's views inside this LinearLayout; this must be
   * declared before the delegated properties below, which read `binding` when they are
   * initialized.
   */
  private val binding: MultiLineInputFieldBinding = MultiLineInputFieldBinding.inflate(LayoutInflater.from(context), this)

  override var fieldId: String? by StringFieldDelegate(binding.inputView)
  override var label: CharSequence? by HintLabelDelegate(binding.labelView, binding.inputView, R.string.custom_field_hint_enter)
  override var isMandatory: Boolean by RequiredLabelDelegate(binding.labelView)
  /**
   * Written by the constructor's text watcher and by onRestoreInstanceState, and read by
   * isMissingRequiredValue.
   */
  override var value: FormFieldValue = FormFieldValue.EmptyValue
  var enableInput: Boolean by EnableInputDelegate(binding.inputView)
  override var isBold: Boolean by LabelBoldDelegate(binding.labelView)
  /**
   * Hiding the hint only makes its color transparent, so the hint text itself is kept.
   */
  var showHint: Boolean = true
    set(value) {
      field = value
      if (value) {
        binding.inputView.setHintTextColor(context.getColor(R.color.field_input_hint))
      } else if (!value) {
        binding.inputView.setHintTextColor(context.getColor(R.color.transparent))
      }
    }

  var hint: String = ""
    set(value) {
      field = value
      binding.inputView.hint = value
    }

  /**
   * Trimmed like `value`; for example "  abc \n" gives "abc".
   */
  fun getText() = binding.inputView.text.toString().trim()

  fun setText(value: String) {
    binding.inputView.setText(value, TextView.BufferType.EDITABLE)
  }

  /**
   * Holds the current length watcher so that a later limit can detach it before attaching its
   * replacement.
   */
  private var maxCharactersWatcher: TextWatcherAdapter? = null

  var maximumCharacters by Delegates.observable(0) { _, _, newValue ->
    maxCharactersWatcher?.let { binding.inputView.removeTextChangedListener(it) }
    maxCharactersWatcher = null
    // A limit of 0 means no limit: no length watcher and no limit in the label.
    if (newValue == 0) return@observable

    // Replaces whatever text the label delegate put on the label with a string formatted from the
    // label and the limit.
    binding.labelView.text = resources.getString(R.string.custom_field_max, label, newValue)

    // Assigning the same value again runs the RequiredLabelDelegate setter on the label text that
    // was just replaced.
    if (isMandatory) isMandatory = true

    // Android calls every watcher's onTextChanged before any afterTextChanged, so the
    // constructor's reset runs first and this error is not cleared for the same edit.
    maxCharactersWatcher = object : TextWatcherAdapter() {
      override fun afterTextChanged(editable: Editable?) {
        val inputText = editable.toString()
        // The check is strictly greater than the limit and counts untrimmed characters; with a
        // limit of 10, ten characters pass and eleven show the error.
        if (newValue < inputText.length) {
          showError(resources.getString(R.string.custom_field_max_number_of_chars))
        } else {
          resetErrorState()
        }
      }
    }.also { binding.inputView.addTextChangedListener(it) }
  }

  constructor(context: Context) : super(context) {
    orientation = VERTICAL

    // While this field has focus, keep the parent from intercepting touches so the input can scroll
    binding.inputView.setOnTouchListener { _, motionEvent ->
      if (hasFocus()) {
        parent.requestDisallowInterceptTouchEvent(true)
        // Masking removes the pointer-index bits, so only the action type is compared.
        when (motionEvent.action.and(MotionEvent.ACTION_MASK)) {
          MotionEvent.ACTION_SCROLL -> {
            // A scroll event gives interception back to the parent and is consumed; every other
            // event returns false so the input still handles it.
            parent.requestDisallowInterceptTouchEvent(false)
            return@setOnTouchListener true
          }
        }
      }
      return@setOnTouchListener false
    }

    binding.inputView.addTextChangedListener(object : TextWatcherAdapter() {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        // Whitespace-only input such as "   " becomes EmptyValue; " hi " becomes
        // StringValue("hi").
        val inputText = s?.toString()?.trim()?.takeUnless { it.isBlank() }
        value = inputText?.let { FormFieldValue.StringValue(it) } ?: FormFieldValue.EmptyValue
        resetErrorState()
      }
    })

    // With a null attribute set the typed array supplies only defaults, so the limit stays 0 and
    // no length watcher is installed.
    readAttributes(null)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    orientation = VERTICAL

    // While this field has focus, keep the parent from intercepting touches so the input can scroll
    binding.inputView.setOnTouchListener { _, motionEvent ->
      if (hasFocus()) {
        parent.requestDisallowInterceptTouchEvent(true)
        when (motionEvent.action.and(MotionEvent.ACTION_MASK)) {
          MotionEvent.ACTION_SCROLL -> {
            parent.requestDisallowInterceptTouchEvent(false)
            return@setOnTouchListener true
          }
        }
      }
      return@setOnTouchListener false
    }

    binding.inputView.addTextChangedListener(object : TextWatcherAdapter() {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        val inputText = s?.toString()?.trim()?.takeUnless { it.isBlank() }
        value = inputText?.let { FormFieldValue.StringValue(it) } ?: FormFieldValue.EmptyValue
        resetErrorState()
      }
    })

    readAttributes(attrs)
  }

  /**
   * The label is set before `maximumCharacters`, because the limit builds its label text from
   * `label` and re-applies `isMandatory`.
   */
  private fun readAttributes(attrs: AttributeSet?) {
    val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.MultiLineTextFormFieldView)

    label = typedArray.getString(1)
    // The hint is assigned only when the attribute is present; otherwise it keeps its initial
    // empty value.
    typedArray.getString(0)?.let { hint = it }
    showHint = typedArray.getBoolean(4, showHint)
    isMandatory = typedArray.getBoolean(2, isMandatory)
    maximumCharacters = typedArray.getInt(3, 0)

    typedArray.recycle()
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
