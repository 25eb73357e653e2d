/*
 * A read-only date form field that opens a date picker when a touch on its input is released, and
 * stores the picked date as a string value. A touch goes either to a custom click listener or to a
 * picker bounded by selectableDays, or else by minNotice and maxNotice day offsets from today. The
 * picker callback notifies the DateSelectionListener, sets value and clears the error styling. The
 * value setter renders the stored string in the configured display format. A picker only appears
 * once fragmentManager is set, and saved state is a Bundle holding the parent state and the value.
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
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentManager
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.utility.AppUtils
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import app.ui.binding.SingleLineInputFieldBinding
import app.format.setDrawables
import app.form.EnableInputDelegate
import app.form.FormField
import app.form.HintLabelDelegate
import app.form.LabelBoldDelegate
import app.form.RequiredLabelDelegate
import app.form.StringFieldDelegate
import java.util.Calendar
import java.util.Locale

@SuppressLint("ClickableViewAccessibility")
class DateFormFieldView : LinearLayout, FormField {

    /**
     * Filled only through the overridden setOnClickListener; when non-null, a touch release calls
     * it instead of opening the picker.
     */
    private var clickListener: View.OnClickListener? = null

    var listener: DateSelectionListener? = null

    /**
     * When non-empty, only these days are offered and both notice limits are skipped.
     */
    var selectableDays: Array<Calendar>? = null

    /**
     * Days after today for the earliest pickable date; with minNotice 2, a tap on the 10th sets
     * the minimum to the 12th. Null leaves no lower bound.
     */
    var minNotice: Int? = null

    private val binding = SingleLineInputFieldBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = LinearLayout.VERTICAL
        // Input is not editable or focusable, so no keyboard appears and touches reach only the
        // listener below.
        binding.inputView.inputType = InputType.TYPE_NULL
        binding.inputView.isFocusableInTouchMode = false
        binding.inputView.isFocusable = false
        binding.inputView.setDrawables(
            right = ContextCompat.getDrawable(context, R.drawable.ic_calendar)
        )
        binding.inputView.compoundDrawablePadding =
            AppUtils.dpToPx(8f, context).toInt()
        TextViewCompat.setCompoundDrawableTintList(
            binding.inputView,
            ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.event_info_icon)
            )
        )
        // Only ACTION_UP is handled and consumed; every other action returns false.
        binding.inputView.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // A custom click listener replaces the built-in date picker
                if (clickListener != null) {
                    clickListener?.onClick(this)
                    return@setOnTouchListener true
                }
                val datePickerDialog = DatePickerDialog.newInstance(datePickerCallback)
                datePickerDialog.setAccentColor(AppUtils.getAppSettings(context).getColors().primaryColor)
                val days = selectableDays
                if (days == null || days.isEmpty()) {
                    // A max notice below the min notice is ignored
                    minNotice?.let { min ->
                        if (maxNotice >= 0 && maxNotice < min) {
                            maxNotice = -1
                        }
                    }
                    // A negative maxNotice means no upper bound; 0 caps the range at today.
                    if (maxNotice >= 0) {
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.DAY_OF_YEAR, maxNotice)
                        datePickerDialog.setMaxDate(calendar)
                    }
                    minNotice?.let { min ->
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.DAY_OF_YEAR, min)
                        datePickerDialog.setMinDate(calendar)
                    }
                } else {
                    datePickerDialog.setSelectableDays(days)
                }
                // With no fragment manager, the dialog is built but not shown, and the touch is
                // still consumed.
                fragmentManager?.let { datePickerDialog.show(it, null) }
                return@setOnTouchListener true
            }
            false
        }
    }

    override var fieldId: String? by StringFieldDelegate(binding.inputView)

    override var label: CharSequence? by HintLabelDelegate(
        binding.labelView,
        binding.inputView,
        R.string.custom_field_hint_select
    )

    override var isMandatory: Boolean by RequiredLabelDelegate(binding.labelView)

    override var isBold: Boolean by LabelBoldDelegate(binding.labelView)

    /**
     * Only StringValue and EmptyValue change the text; any other subtype is stored with the text
     * left as is. A string is parsed as yyyy-MM-dd in the US locale and shown in the configured
     * display format in the device locale.
     */
    override var value: FormFieldValue = FormFieldValue.EmptyValue
        set(value) {
            field = value
            if (value is FormFieldValue.StringValue) {
                val dateFormats = AppUtils.getAppSettings(context).getConfig().dateFormats
                binding.inputView.setText(
                    DateTimeUtil.convertDateFormat(
                        value.value,
                        "yyyy-MM-dd",
                        Locale.US,
                        DateTimeUtil.getDisplayDateFormat(dateFormats),
                        Locale.getDefault()
                    ), TextView.BufferType.EDITABLE
                )
            } else if (value is FormFieldValue.EmptyValue) {
                binding.inputView.setText("", TextView.BufferType.EDITABLE)
            }
        }

    var enableInput: Boolean by EnableInputDelegate(binding.inputView)

    /**
     * False hides the hint by giving it a transparent colour instead of clearing it.
     */
    var showHint = true
        set(value) {
            field = value
            if (value)
                binding.inputView.setHintTextColor(context.getColor(R.color.field_input_hint))
            else
                binding.inputView.setHintTextColor(context.getColor(R.color.transparent))
        }

    /**
     * Days after today for the latest pickable date; any negative value means no maximum.
     */
    var maxNotice: Int = -1

    private val datePickerCallback =
        DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val dateCalendar = Calendar.getInstance()
            dateCalendar.set(Calendar.YEAR, year)
            dateCalendar.set(Calendar.MONTH, monthOfYear)
            dateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // The listener runs before value is updated, so it still sees the previous value.
            listener?.onDateSelected(dateCalendar)
            value = FormFieldValue.StringValue(
                DateTimeUtil.dateToYearMonthDayDisplay(dateCalendar.time)
            )
            clearError()
        }

    var fragmentManager: FragmentManager? = null

    /**
     * Views inflated from XML start with no fragmentManager, so it must be assigned before the
     * picker can show.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context?, fragmentManager: FragmentManager) : super(context) {
        this.fragmentManager = fragmentManager
    }

    fun interface DateSelectionListener {
        fun onDateSelected(calendar: Calendar)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Index 0 is read into label, 1 into isMandatory and 2 into showHint, following the
        // styleable's attribute order; missing booleans keep the current property values.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DateCustomFieldView)
        label = typedArray.getString(0)
        showHint = typedArray.getBoolean(2, showHint)
        isMandatory = typedArray.getBoolean(1, isMandatory)
        typedArray.recycle()
    }

    /**
     * The listener is only stored, not passed to LinearLayout, so it fires through the input's
     * touch handler alone.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        clickListener = l
    }

    /**
     * A null error falls back to a formatted message naming label, or the label view's text when
     * label is null.
     */
    override fun showError(error: String?) {
        binding.warningLabelView.label = error
            ?: resources.getString(R.string.custom_field_error, label ?: binding.labelView.text)
        binding.warningLabelView.visibility = View.VISIBLE
        binding.inputView.background =
            ContextCompat.getDrawable(context, R.drawable.bg_custom_field_error)
        binding.inputView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.error_text
            )
        )
    }

    override fun clearError() {
        binding.warningLabelView.visibility = View.GONE
        binding.inputView.background =
            ContextCompat.getDrawable(context, R.drawable.bg_custom_field_input)
        binding.inputView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_color
            )
        )
    }

    /**
     * Only a mandatory field with no value counts as an error; the date itself is not checked.
     */
    override fun hasError(): Boolean {
        return isMandatory && !value.hasValue()
    }

    /**
     * Value is saved next to the parent state, so a restore re-renders the text through the value
     * setter.
     */
    override fun onSaveInstanceState(): Bundle {
        return bundleOf(
            KEY_STATE to super.onSaveInstanceState(),
            KEY_VALUE to value
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // The cast expects a Bundle made by onSaveInstanceState; value is restored before the
            // parent state.
            value = state.getParcelable<Parcelable>(KEY_VALUE) as FormFieldValue
            super.onRestoreInstanceState(state.getParcelable(KEY_STATE))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    private companion object {
        const val KEY_STATE = "view_state"
        const val KEY_VALUE = "customfield_value"
    }
}
