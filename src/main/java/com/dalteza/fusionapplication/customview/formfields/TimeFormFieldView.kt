/*
 * Implements a time form field that reuses the single-line input layout but blocks typing, so a
 * time can only be entered through a `TimePickerDialog`. A tap (`ACTION_UP`) opens the dialog,
 * bounded by `timeFrom`/`timeTo`, through `fragmentManager`. The picked hour and minute are
 * formatted into a string and stored in `value`. The `value` setter renders that string through
 * `Timer` in the app's configured time format, so the field stores the raw string but displays
 * formatted text. Validation, error styling and state saving match the text field.
 * `fragmentManager` must be set before a tap, or no dialog appears.
 */
package com.dalteza.fusionapplication.customview.formfields

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentManager
import attrs.StyleableAttrs
import bundles.BundleUtils
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.Timer
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.dalteza.fusionapplication.utility.UiHelper
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import app.ui.binding.SingleLineInputFieldBinding
import app.format.setDrawables
import app.form.EnableInputDelegate
import app.form.FormField
import app.form.HintLabelDelegate
import app.form.LabelBoldDelegate
import app.form.RequiredLabelDelegate
import app.form.StringFieldDelegate

@SuppressLint("ClickableViewAccessibility")
class TimeFormFieldView : LinearLayout, FormField {

    /**
     * Inflated before the constructor bodies run, so `initView` can configure its views.
     */
    private val binding = SingleLineInputFieldBinding.inflate(LayoutInflater.from(context), this)

    /**
     * This constructor leaves `fragmentManager` null, so it has to be assigned before the field
     * can open the picker.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
        readAttributes(attrs)
    }

    override var fieldId: String? by StringFieldDelegate(binding.inputView)
    override var label: CharSequence? by HintLabelDelegate(binding.labelView, binding.inputView, R.string.custom_field_hint_select)
    override var isMandatory: Boolean by RequiredLabelDelegate(binding.labelView)
    override var isBold: Boolean by LabelBoldDelegate(binding.labelView)
    /**
     * The stored value keeps the raw string, and the input shows it reformatted via `Timer` and
     * `DateTimeUtil.getTimeFormat`; any non-string value clears the input. Restoring state also
     * goes through this setter, so the displayed text is rebuilt.
     */
    override var value: FormFieldValue = FormFieldValue.EmptyValue
        set(value) {
            field = value

            if (value is FormFieldValue.StringValue) {
                val dateFormats = UiHelper.getAppComponent(context).getAppSettings().dateFormats
                val timer = Timer(value.text)
                timer.setDisplayMode(DateTimeUtil.getTimeFormat(dateFormats))
                binding.inputView.setText(timer.toString(), TextView.BufferType.EDITABLE)
            } else {
                binding.inputView.text?.clear()
            }
        }
    var enableInput: Boolean by EnableInputDelegate(binding.inputView)

    /**
     * Hides the hint by painting it transparent, so the hint text itself stays set.
     */
    var showHint = true
        set(value) {
            field = value

            when (value) {
                true -> binding.inputView.setHintTextColor(context.getColor(R.color.field_input_hint))
                false -> binding.inputView.setHintTextColor(context.getColor(R.color.transparent))
            }
        }

    constructor(context: Context?, fragmentManager: FragmentManager) : super(context) {
        initView()
        this.fragmentManager = fragmentManager
    }

    private fun initView() {
        orientation = VERTICAL
        // No input type and no focus, so no keyboard appears and the touch listener below is the
        // only way to change the time.
        binding.inputView.inputType = InputType.TYPE_NULL
        binding.inputView.isFocusableInTouchMode = false
        binding.inputView.isFocusable = false

        binding.inputView.setDrawables(right = getDrawable(context, R.drawable.ic_clock))
        binding.inputView.compoundDrawablePadding = UiHelper.dpToPx(8f, context).toInt()
        TextViewCompat.setCompoundDrawableTintList(
                binding.inputView,
                ColorStateList.valueOf(getColor(context, R.color.event_info_icon))
        )

        // Opens the time picker when the field is tapped
        binding.inputView.setOnTouchListener { view: View, motionEvent: MotionEvent ->

            if (motionEvent.action == MotionEvent.ACTION_UP) {

                // The `false` argument is the library's 24-hour-mode flag, so the dialog opens in
                // 12-hour mode.
                val timePickerDialog = TimePickerDialog.newInstance(
                        timePickerCallback,
                        false
                )
                timePickerDialog.setAccentColor(UiHelper.getAppComponent(context).getColors().primaryColor)
                // Each bound string is parsed by `Timer` for hours and again for minutes; a null
                // bound leaves that side open.
                timeFrom?.let {
                    timePickerDialog.setMinTime(
                        Timepoint(
                            Timer(it).hours(),
                            Timer(it).minutes()

                        ))
                }
                timeTo?.let {
                    timePickerDialog.setMaxTime(
                        Timepoint(
                            Timer(it).hours(),
                            Timer(it).minutes()

                        ))
                }
                // With no manager the dialog is silently skipped, but the touch is still consumed.
                fragmentManager?.let { timePickerDialog.show(it, null) }
                // Only `ACTION_UP` is consumed; down and move events return false and pass
                // through.
                true
            } else {
                false
            }
        }
    }

    /**
     * These are read only inside the touch listener at tap time, so they can be set any time after
     * construction.
     */
    var fragmentManager: FragmentManager? = null
    var timeFrom: String? = null
    var timeTo: String? = null

    private fun readAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, StyleableAttrs.TimeCustomFieldView).run {
            label = getString(0)
            // Defaults to the current `showHint`, so a missing attribute keeps it true.
            showHint = getBoolean(2, showHint)

            isMandatory = getBoolean(1, isMandatory)

            recycle()
        }
    }

    override fun isValid(): Boolean {
        return !isMandatory || !value.isEmpty()
    }

    override fun showError(errorMessage: String?) {
        // With no message, `label` is passed as the format argument, with no fallback to the label
        // view's text.
        binding.warningLabelView.label = errorMessage ?: resources.getString(R.string.custom_field_error, (label))
        binding.warningLabelView.visibility = View.VISIBLE
        binding.inputView.background = getDrawable(context, R.drawable.bg_custom_field_error)
        binding.inputView.setTextColor(getColor(context, R.color.error_text))
    }

    override fun clearError() {
        binding.warningLabelView.visibility = View.GONE
        binding.inputView.background = getDrawable(context, R.drawable.bg_custom_field_input)
        binding.inputView.setTextColor(getColor(context, R.color.text_color))
    }

    override fun onSaveInstanceState(): Bundle {
        return BundleUtils.bundleOf(
                "view_state" to super.onSaveInstanceState(),
                "customfield_value" to value
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // Goes through the `value` setter, so the input text is re-rendered from the restored
            // string.
            value = state.getParcelable<Parcelable>("customfield_value") as FormFieldValue
            super.onRestoreInstanceState(state.getParcelable("view_state"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Declared after `initView`, but the touch lambda reads it only when tapped, after
     * initialization. Assigning `value` re-renders the text in the display format, and
     * `clearError` then removes any earlier warning.
     */
    private val timePickerCallback = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, _ ->
        val timeStr = DateTimeUtil.formatTimeWithLeadingZero(hourOfDay, minute)
        value = FormFieldValue.StringValue(timeStr)
        clearError()
    }
}
