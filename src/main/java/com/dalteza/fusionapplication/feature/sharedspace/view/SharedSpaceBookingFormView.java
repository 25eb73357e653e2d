/*
 * Lays out the date, start-time, duration and attendee fields of a space booking form, and wires
 * them to a BookingFormPresenter that it creates itself. Field events go to the presenter, which
 * calls back through the BookingFormView methods here to fill and enable the time and duration
 * pickers or to show a toast. The host calls configure before setFormInput and reads the result
 * with getFormData after validateInputs. It also supplies a listener that opens a date picker, and
 * instance state is saved and restored through the presenter.
 */
package com.dalteza.fusionapplication.feature.sharedspace.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.AppComponent;
import com.dalteza.fusionapplication.customview.formfields.DateFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue;
import com.dalteza.fusionapplication.customview.formfields.NumericFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;
import com.dalteza.fusionapplication.data.model.request.sharedspace.BookSpaceRequest;
import com.dalteza.fusionapplication.feature.sharedspace.model.BookingFormPresenter;
import com.dalteza.fusionapplication.feature.sharedspace.model.BookingFormSavedState;
import com.dalteza.fusionapplication.feature.sharedspace.model.FormInputModel;
import com.dalteza.fusionapplication.utility.UiHelper;

import java.util.List;

public class SharedSpaceBookingFormView extends LinearLayout implements BookingFormPresenter.BookingFormView {
    private SelectionFormFieldView durationField;
    private SelectionFormFieldView timeField;
    private DateFormFieldView dateField;
    private NumericFormFieldView attendeesField;
    /**
     * Host listener for date-picker requests; it may be null, in which case date clicks do
     * nothing.
     */
    private BookingFormListener callback;

    private BookingFormPresenter presenter;

    public SharedSpaceBookingFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        Resources resources = getResources();
        setOrientation(VERTICAL);
        inflate(context, R.layout.space_booking_form_layout, this);
        AppComponent appComponent = UiHelper.getAppComponent(context);
        // The presenter needs the app's date formats to choose how start times are displayed.
        presenter = new BookingFormPresenter(this, appComponent.getSettings().dateFormats);

        //Date
        dateField = findViewById(R.id.select_date_view);
        dateField.setFieldId("date");
        dateField.setLabel(resources.getString(R.string.spaces_booking_date));
        dateField.setMandatory(true);
        dateField.setOnClickListener(this::onDateClicked);

        //Start time
        timeField = findViewById(R.id.select_time_view);
        timeField.setLabel(resources.getString(R.string.spaces_booking_time));
        timeField.setFieldId("hour");
        // The time and duration pickers start disabled and are enabled when the presenter sends
        // their options.
        timeField.setEnableInput(false);
        timeField.setMandatory(true);
        timeField.setHideQuantityAndPriceControls(true);
        timeField.setListener(this::onTimeSelected);

        //Duration
        durationField = findViewById(R.id.select_duration_view);
        durationField.setFieldId("duration");
        durationField.setEnableInput(false);
        durationField.setLabel(resources.getString(R.string.spaces_booking_duration));
        durationField.setMandatory(true);
        durationField.setHideQuantityAndPriceControls(true);
        durationField.setListener(this::onDurationSelected);

        //Attendees
        attendeesField = findViewById(R.id.select_attendees_view);
        attendeesField.setLabel(resources.getString(R.string.spaces_attendees));
        attendeesField.setFieldId("attendees");
        attendeesField.setMandatory(true);
    }

    private void onDateClicked(View view) {
        presenter.onDateFieldClicked();
    }

    private void onTimeSelected(int position) {
        presenter.onStartPositionSelected(position);
    }

    private void onDurationSelected(int position) {
        presenter.setSelectedDurationPosition(position);
    }

    @Override
    public void openDatePicker() {
        // Opening the picker is left to the host through the listener.
        if (callback != null) {
            callback.onDateRequested();
        }
    }

    @Override
    public void showDate(String dateString) {
        if (dateField != null) {
            dateField.setValue(new FormFieldValue.StringValue(dateString));
        }
    }

    public void setFormInput(FormInputModel input) {
        if (presenter != null) {
            presenter.applyInput(input);
        }
    }

    public BookSpaceRequest getFormData() {
        return presenter != null ? presenter.createBookingRequest() : null;
    }

    /**
     * Passes the interval and duration bounds to the presenter; this must come before setFormInput
     * so that the first options are built with them. maximumAttendees caps the attendee field.
     */
    public void configure(int maximumAttendees, int interval, int min, int max, FragmentManager fragmentManager) {
        if (presenter != null) {
            presenter.setAvailability(interval, min, max);
        }
        timeField.setFragmentManager(fragmentManager);
        durationField.setFragmentManager(fragmentManager);
        attendeesField.setMax(maximumAttendees);
    }

    /**
     * Checks the fields in the order date, start time, duration, attendees, and marks each failing
     * one. Returns whether all passed, together with the first failing field, so the caller can
     * scroll to it.
     */
    public Pair<Boolean, View> validateInputs() {
        boolean isValid = true;
        View firstError = null;

        if (dateField.hasError()) {
            dateField.showError(null);
            firstError = dateField;
            isValid = false;
        }

        if (timeField.hasValidationError()) {
            // Error text is shown on the pickers only while they accept input, so a disabled
            // picker fails without a message.
            if (timeField.getEnableInput()) {
                timeField.showError(null);
            }
            if (firstError == null) {
                firstError = timeField;
            }
            isValid = false;
        }

        if (durationField.hasValidationError()) {
            if (durationField.getEnableInput()) {
                durationField.showError(null);
            }
            if (firstError == null) {
                firstError = durationField;
            }
            isValid = false;
        }

        if (attendeesField.isMissingRequiredValue()) {
            attendeesField.showError(null);
            if (firstError == null) {
                firstError = attendeesField;
            }
            isValid = false;
        }
        if (attendeesField.getValue() instanceof FormFieldValue.NumberValue) {
            FormFieldValue.NumberValue attendeesValue = (FormFieldValue.NumberValue) attendeesField.getValue();
            // A count above the field maximum fails without a message; only a count under 1 shows
            // the minimum-attendees text.
            if (attendeesValue.getNumber() < 1 || attendeesValue.getNumber() > attendeesField.getMax()) {
                if (attendeesValue.getNumber() < 1) {
                    // show error if the number of attendees is less than 1
                    attendeesField.showError(getResources().getString(R.string.spaces_minimum_attendees));
                }
                // point to the attendee field when the number of attendees is invalid
                if (firstError == null) {
                    firstError = attendeesField;
                }
                isValid = false;
            }

            // The parsed count reaches the presenter even when it failed the range check, so
            // getFormData uses the last number typed.
            presenter.setAttendeeCount(attendeesValue.getNumber());
        }

        return new Pair<>(isValid, firstError);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The incoming state is expected to be the BookingFormSavedState produced by
        // onSaveInstanceState.
        BookingFormSavedState savedState = (BookingFormSavedState) state;
        super.onRestoreInstanceState(state);
        if (presenter != null && savedState != null) {
            presenter.restoreState(savedState);
            // A non-null request means the restored lists and date are complete, so the pickers
            // are re-enabled to match.
            BookSpaceRequest request = presenter.createBookingRequest();
            if (request != null) {
                timeField.setEnableInput(true);
                durationField.setEnableInput(true);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // No state is saved when the superclass gives none.
        return (superState != null && presenter != null) ? presenter.saveState(superState) : null;
    }

    public void setCallBackListener(BookingFormListener listener) {
        callback = listener;
    }

    // Presenter view interface: delegate calls to the FormFieldViews

    @Override
    public void setDurationOptions(List<QuantityPriceOption> quantityPriceOptions) {
        // Receiving options is what turns the picker on.
        durationField.setOptions(quantityPriceOptions);
        durationField.setEnableInput(true);
    }

    @Override
    public void setNumAttendees(int attendees) {
        attendeesField.setText(String.valueOf(attendees));
    }

    @Override
    public void setTimeOptions(List<QuantityPriceOption> timeOptions) {
        timeField.setOptions(timeOptions);
        timeField.setEnableInput(true);
    }

    @Override
    public void showError(int errorResId) {
        Context context = getContext();
        if (context != null) {
            // The resource id is resolved to text and shown as a short toast; nothing happens
            // without a context.
            UiHelper.showToast(context, context.getResources().getString(errorResId), Toast.LENGTH_SHORT);
        }
    }

    public interface BookingFormListener {
        void onDateRequested();
    }
}
