/*
 * Implements a form field that collects a date and a time through two dialogs shown one after the
 * other, and stores the result as a single string value. Tapping the non-editable input opens the
 * date picker. The chosen date is kept in selectedDate and then opens the time picker. The chosen
 * time is joined with that date into the field's value, which the value setter renders as readable
 * text. The day and time limits (selectableDays, the notice fields, timeFrom and timeTo) must be
 * set before the user taps, since each picker reads them only when it opens. A fragmentManager is
 * needed for any dialog to appear.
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.FragmentManager
import app.ui.binding.SingleLineInputFieldBinding
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.data.Timer
import com.dalteza.fusionapplication.utility.DateTimeUtil
import com.dalteza.fusionapplication.utility.dpToPx
import com.dalteza.fusionapplication.utility.getAppComponent
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint
import app.format.setDrawables
import app.form.EnableInputDelegate
import app.form.FormField
import app.form.HintLabelDelegate
import app.form.LabelBoldDelegate
import app.form.RequiredLabelDelegate
import app.form.StringFieldDelegate
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The touch listener opens the picker without going through performClick, and this suppresses the
 * lint warning about that.
 */
@SuppressLint("ClickableViewAccessibility")
class DateTimeInputView : LinearLayout, FormField {
    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the ones it
     * needs.
     */
    interface DateTimeListener {
        fun onDateSelected(calendar: Calendar) {}

        fun onDateTimeSelected(dateTime: String) {}
    }

    private val binding = SingleLineInputFieldBinding.inflate(LayoutInflater.from(context), this)
    var listener: DateTimeListener? = null
    var selectableDays: Array<Calendar>? = null
    /**
     * Number of days from today that become the earliest pickable date. Null means no lower bound
     * from this setting.
     */
    var minDateNotice: Int? = null
    /**
     * Number of days from today for the latest pickable date. Any negative value, including the
     * default -1, means no upper bound.
     */
    var maxDateNotice: Int = -1

    /**
     * Minimum lead time in minutes. It can push the earliest date to tomorrow and raise the
     * earliest time when the chosen date is today.
     */
    var noticePeriodMinutes: Int? = null
    /**
     * Date part of the current selection. It starts as now and is replaced in onDateSet before the
     * time picker opens.
     */
    private var selectedDate: Date = Date()

    private val fieldIdDelegate = StringFieldDelegate(binding.inputView)
    override var fieldId by fieldIdDelegate

    private val labelDelegate = HintLabelDelegate(
        binding.labelView, binding.inputView, R.string.custom_field_hint_select
    )
    override var label by labelDelegate

    /**
     * Turning the hint off makes it transparent rather than removing its text, so the field keeps
     * its layout.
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

    private val mandatoryDelegate = RequiredLabelDelegate(binding.labelView)
    override var isMandatory by mandatoryDelegate

    private val boldDelegate = LabelBoldDelegate(binding.labelView)
    override var isBold by boldDelegate

    private val enableInputDelegate = EnableInputDelegate(binding.inputView)
    var enableInput by enableInputDelegate

    var timeFrom: String? = null
    var timeTo: String? = null

    var fragmentManager: FragmentManager? = null

    /**
     * Property initializers and init run before this body, so the binding and delegates already
     * exist when applyAttributes assigns to them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    /**
     * Used when the view is built in code. The XML constructor leaves fragmentManager null, so it
     * must be set afterwards or no picker will show.
     */
    constructor(context: Context, fragmentManager: FragmentManager) : super(context) {
        this.fragmentManager = fragmentManager
    }

    init {
        orientation = VERTICAL

        // With no input type and no focus, no keyboard opens and the text can change only through
        // the value setter.
        binding.inputView.inputType = InputType.TYPE_NULL
        binding.inputView.isFocusableInTouchMode = false
        binding.inputView.isFocusable = false

        binding.inputView.setDrawables(
            right = ContextCompat.getDrawable(context, R.drawable.ic_calendar)
        )
        binding.inputView.compoundDrawablePadding = dpToPx(8f, context).toInt()

        TextViewCompat.setCompoundDrawableTintList(
            binding.inputView,
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.event_info_icon))
        )

        // Only ACTION_UP opens the picker and is consumed. Other touch events fall through, so a
        // press does not open two dialogs.
        binding.inputView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                showDatePicker()
                return@setOnTouchListener true
            }

            false
        }
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DateTimeInputView)

        // Attributes are read by position in the styleable array: label at 0, mandatory at 1, hint
        // flag at 2. Reordering the declared attributes changes what is read.
        label = typedArray.getString(0)
        showHint = typedArray.getBoolean(2, showHint)
        isMandatory = typedArray.getBoolean(1, isMandatory)

        typedArray.recycle()
    }

    private var _value: FormFieldValue = FormFieldValue.EmptyValue
    override var value: FormFieldValue
        get() = _value
        set(value) {
            // Any non-string value, including EmptyValue, clears the text.
            _value = value

            if (value is FormFieldValue.StringValue) {
                val dateFormats = context.getAppComponent().appConfig().dateFormats

                // Expects the stored form "date time" with the date as yyyy-MM-dd. The second
                // token becomes a Timer shown in the configured display mode, and the first is
                // reformatted to the short date pattern, giving "time, date".
                binding.inputView.setText(
                    "${
                        Timer(value.value.split(" ")[1]).apply {
                            timerDisplayMode(
                                DateTimeUtil.getTimerDisplayMode(
                                    dateFormats
                                )
                            )
                        }
                    }, ${
                        DateTimeUtil.convertDateFormat(
                            value.value.split(" ")[0],
                            "yyyy-MM-dd",
                            Locale.US, DateTimeUtil.getShortDatePattern(dateFormats),
                            Locale.getDefault()
                        )
                    }",
                    TextView.BufferType.EDITABLE
                )
            } else {
                binding.inputView.text?.clear()
            }
        }

    private fun showDatePicker() {
        val datePicker = DatePickerDialog.newInstance(datePickerCallback)
        datePicker.accentColor =
            context.getAppComponent().themeColors().accentColor

        // A non-empty selectableDays list replaces the min and max notice limits entirely.
        if (selectableDays.isNullOrEmpty()) {
            // A max before the min is dropped by resetting it to -1, and this reset persists for
            // later openings. For example, min 5 with max 2 leaves only the minimum of 5 days.
            if ((minDateNotice != null) && (maxDateNotice >= 0) && (maxDateNotice < minDateNotice!!)) {
                // invalid
                maxDateNotice = -1
            }

            // 1. Check if there is any minDate set
            minDateNotice?.let {
                // For example, minDateNotice 2 opened on the 10th makes the 12th the first
                // pickable day.
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_YEAR, it)
                datePicker.minDate = calendar
            }
            // 2. Check if there is any maxDate set
            if (maxDateNotice >= 0) {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_YEAR, maxDateNotice)
                datePicker.maxDate = calendar
            }
        } else {
            selectableDays?.let { datePicker.selectableDays = it }
        }

        // Filter date based on min notice and end time
        val _noticePeriod = minDateNotice
        val _noticePeriodMinutes = noticePeriodMinutes
        val _timeTo = timeTo

        // Applies only when no positive day notice is set. It decides whether today can still fit
        // the lead time before the end of the allowed time window.
        if (_noticePeriodMinutes != null && _timeTo != null) {
            if (_noticePeriod == null || _noticePeriod < 1) {
                val currentTime = Calendar.getInstance()

                val currentTimeString = String.format(
                    "%02d:%02d",
                    currentTime.get(Calendar.HOUR_OF_DAY),
                    currentTime.get(Calendar.MINUTE)
                )

                val currentTimer = Timer(currentTimeString)
                val endTimer = Timer(_timeTo)

                // For example, at 17:30 with a 45-minute notice and timeTo 18:00, 18:15 is past
                // the end, so tomorrow becomes the first day. At 16:00 it would be today. This
                // minDate replaces any minDate set above.
                if ((currentTimer.toMinutes() + _noticePeriodMinutes) > endTimer.toMinutes()) {
                    val newMinDate = Calendar.getInstance()
                    newMinDate.add(Calendar.DAY_OF_YEAR, 1)

                    datePicker.minDate = newMinDate
                } else {
                    datePicker.minDate = currentTime
                }
            }
        }

        // Without a fragment manager the dialog is built but never shown.
        fragmentManager?.let {
            datePicker.show(it, null)
        }
    }

    private fun showTimePicker() {
        val timePicker = TimePickerDialog.newInstance(timePickerCallback, false)
        timePicker.accentColor =
            context.getAppComponent().themeColors().accentColor

        // timeFrom and timeTo strings are parsed by Timer into the picker's hour and minute
        // bounds.
        timeFrom?.let {
            timePicker.setMinTime(Timepoint(Timer(it).hours, Timer(it).minutes()))
        }

        timeTo?.let {
            timePicker.setMaxTime(Timepoint(Timer(it).hours, Timer(it).minutes()))
        }

        noticePeriodMinutes?.let { minuteToAdd ->
            val currentDate = Calendar.getInstance()
            val selectedCalendar = Calendar.getInstance()
            selectedCalendar.time = selectedDate

            // Year and day-of-year are compared, so the notice period only tightens the time range
            // when the chosen date is today.
            if (currentDate.get(Calendar.YEAR) == selectedCalendar.get(Calendar.YEAR) &&
                currentDate.get(Calendar.DAY_OF_YEAR) == selectedCalendar.get(Calendar.DAY_OF_YEAR)) {
                val currentDateTimer = String.format(
                    "%02d:%02d", currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(
                        Calendar.MINUTE
                    )
                )

                val currentTime = Timer(currentDateTimer)

                // The lead time is applied only when timeFrom is set. For example, timeFrom 09:00,
                // now 10:15 and a 30-minute notice give 10:45 as the earliest time.
                timeFrom?.let {
                    val startTime = Timer(it)

                    if ((currentTime.toMinutes() + minuteToAdd) > startTime.toMinutes()) {
                        val newCurrentTime = currentTime.addMinutes(minuteToAdd)

                        timePicker.setMinTime(
                            Timepoint(newCurrentTime.hours, newCurrentTime.minutes())
                        )
                    }
                }
            }
        }

        fragmentManager?.let {
            timePicker.show(it, null)
        }
    }

    /**
     * The listener object forwards to onDateSet so the dialog callback reaches this view's own
     * handler.
     */
    private val datePickerCallback =
        DatePickerDialog.OnDateSetListener { _view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int ->
            this@DateTimeInputView.onDateSet(
                _view, year, monthOfYear, dayOfMonth
            )
        }

    private val timePickerCallback =
        TimePickerDialog.OnTimeSetListener { _view: TimePickerDialog?, hourOfDay: Int, minute: Int, second: Int ->
            this@DateTimeInputView.onTimeSet(
                _view,
                hourOfDay,
                minute,
                second
            )
        }

    private fun onDateSet(_view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Only the date fields are set, so the calendar keeps the current time of day. monthOfYear
        // is passed straight into Calendar.MONTH, which counts months from zero.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        // The listener sees the date before selectedDate is updated and before the time picker
        // opens.
        listener?.onDateSelected(calendar)
        selectedDate = calendar.time

        showTimePicker()
    }

    private fun onTimeSet(
        _view: TimePickerDialog?,
        hourOfDay: Int,
        minute: Int,
        second: Int
    ) {
        // Assigning through the setter also refreshes the displayed text. The listener then
        // receives the same stored string.
        value = FormFieldValue.StringValue(
            DateTimeUtil.formatIsoDateLocal(selectedDate) + " " + DateTimeUtil.formatTimePadded(
                hourOfDay,
                minute
            )
        )
        listener?.onDateTimeSelected((value as FormFieldValue.StringValue).value)

        // A completed selection removes any error shown by an earlier failed validation.
        clearError()
    }

    /**
     * A field that is not mandatory is always valid. A mandatory field is valid only once a value
     * is stored.
     */
    override fun isValid() = !isMandatory || !value.isEmpty()

    override fun clearError() {
        binding.warningLabelView.visibility = GONE
        binding.inputView.background =
            ContextCompat.getDrawable(context, R.drawable.bg_custom_field_input)
        binding.inputView.setTextColor(ContextCompat.getColor(context, R.color.text_color))
    }

    override fun showError(error: String?) {
        // With no message given, the default text is built by inserting the field label into the
        // error string resource.
        binding.warningLabelView.label =
            error ?: resources.getString(R.string.custom_field_error, label)
        binding.warningLabelView.visibility = VISIBLE
        binding.inputView.background =
            ContextCompat.getDrawable(context, R.drawable.bg_custom_field_error)
        binding.inputView.setTextColor(ContextCompat.getColor(context, R.color.error_text))
    }

    override fun onSaveInstanceState(): Bundle {
        // The parent's view state is nested under its own key so that both parts can be restored
        // separately.
        return bundleOf(
            "view_state" to super.onSaveInstanceState(),
            "customfield_value" to value
        )
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // The value is restored through its setter, which redraws the text. The nested parent
            // state is then handed back to the superclass.
            value = state.getParcelable<Parcelable>("customfield_value") as FormFieldValue
            super.onRestoreInstanceState(state.getParcelable("view_state"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
