/*
 * Carries the booking form's selections through the view state parcel. The constructor captures
 * them when the view saves, writeToParcel flattens them, and CREATOR rebuilds them through the
 * private Parcel constructor. Both sides must handle the same fields in the same order, after the
 * superclass state, or every later field is read from the wrong place.
 */
package com.dalteza.fusionapplication.feature.sharedspace.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.dalteza.fusionapplication.data.Timer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The booking form's choices kept across a configuration change: day, chosen start and duration
 * rows with their lists, the free block and the number of attendees.
 */
public class BookingFormSavedState extends View.BaseSavedState {
    public final Date selectedDate;
    public final int selectedStartTimePosition;
    public final int selectedDurationPosition;
    public final List<Timer> startTimerList;
    public final List<Timer> durationTimerList;
    public final Timer availabilityStartTime;
    public final Timer availabilityDuration;
    public final int numberOfAttendees;

    public BookingFormSavedState(Parcelable superState, Date selectedDate, int selectedStartTimePosition,
                                 int selectedDurationPosition, List<Timer> startTimerList, List<Timer> durationTimerList,
                                 Timer availabilityStartTime, Timer availabilityDuration, int numberOfAttendees) {
        super(superState);
        this.selectedDate = selectedDate;
        this.selectedStartTimePosition = selectedStartTimePosition;
        this.selectedDurationPosition = selectedDurationPosition;
        this.startTimerList = startTimerList;
        this.durationTimerList = durationTimerList;
        this.availabilityStartTime = availabilityStartTime;
        this.availabilityDuration = availabilityDuration;
        this.numberOfAttendees = numberOfAttendees;
    }

    @SuppressWarnings("unchecked")
    private BookingFormSavedState(Parcel in) {
        super(in);
        long date = in.readLong();
        // -1 is written for a missing date, and any negative value reads back as null.
        selectedDate = date >= 0 ? new Date(date) : null;
        selectedStartTimePosition = in.readInt();
        selectedDurationPosition = in.readInt();
        // readValue returns an untyped object, hence the unchecked casts. The class loader of this
        // class is passed so the stored Timer objects can be found.
        startTimerList = (List<Timer>) in.readValue(getClass().getClassLoader());
        durationTimerList = (List<Timer>) in.readValue(getClass().getClassLoader());
        availabilityStartTime = (Timer) in.readValue(getClass().getClassLoader());
        availabilityDuration = (Timer) in.readValue(getClass().getClassLoader());
        numberOfAttendees = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The superclass state goes first, matching super(in) in the Parcel constructor.
        super.writeToParcel(out, flags);
        out.writeLong(selectedDate != null ? selectedDate.getTime() : -1);
        out.writeInt(selectedStartTimePosition);
        out.writeInt(selectedDurationPosition);
        // Copied into an ArrayList so writeValue stores a plain list. A null list is written as
        // null and reads back as null.
        out.writeValue(startTimerList != null ? new ArrayList<>(startTimerList) : null);
        out.writeValue(durationTimerList != null ? new ArrayList<>(durationTimerList) : null);
        out.writeValue(availabilityStartTime);
        out.writeValue(availabilityDuration);
        out.writeInt(numberOfAttendees);
    }

    /**
     * The framework uses this to rebuild the state from a parcel, and newArray serves arrays of
     * this type.
     */
    public static final Parcelable.Creator<BookingFormSavedState> CREATOR = new Parcelable.Creator<BookingFormSavedState>() {
        @Override
        public BookingFormSavedState createFromParcel(Parcel in) {
            return new BookingFormSavedState(in);
        }

        @Override
        public BookingFormSavedState[] newArray(int size) {
            return new BookingFormSavedState[size];
        }
    };
}
