/*
 * Computes the start-time and duration choices for booking a shared space and turns the chosen
 * pair into a booking request. The host first sets the interval and duration bounds through
 * setAvailability. applyInput then supplies the date and availability window, builds the start
 * times and sends them to the view. Each start selection rebuilds the durations, whose upper bound
 * depends on the chosen start. The Timer lists built here are kept next to the selected positions,
 * so createBookingRequest can map positions back to times, and saveState/restoreState carry them
 * across recreation.
 */
package com.dalteza.fusionapplication.feature.sharedspace.model;

import android.os.Parcelable;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption;
import com.dalteza.fusionapplication.data.Timer;
import com.dalteza.fusionapplication.data.model.request.sharedspace.BookSpaceRequest;
import com.dalteza.fusionapplication.data.model.response.DateFormats;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookingFormPresenter {

    private final BookingFormView view;
    private final DateFormats dateFormats;

    /**
     * Lowest duration offered, in minutes; buildStartTimes also keeps at least this much time
     * before the window end when placing the last start.
     */
    private int minimumStart;

    /**
     * Longest duration offered, in minutes; zero means no cap, and then the availability window
     * length bounds the durations instead.
     */
    private int maximumEnd;

    /**
     * Step in minutes between start times and between durations; it must be positive, since
     * buildStartTimes takes a remainder by it.
     */
    private int interval;
    private Date selectedDate;
    private int selectedStartPosition;
    private int selectedDurationPosition;
    /**
     * Timers matching the options last sent to the view, index for index, so selected positions
     * can be turned back into times.
     */
    private List<Timer> startTimers;
    private List<Timer> durationTimers;

    private Timer availabilityStartTime;
    private Timer availabilityDuration;
    /**
     * One-shot preselection hints from the input; each is cleared after the first option list it
     * is applied to.
     */
    private Timer filteredStartTime;
    private Timer filteredDuration;
    private int numAttendees;

    public interface BookingFormView {
        void setDurationOptions(List<QuantityPriceOption> durationOptions);

        void setNumAttendees(int attendees);

        void setTimeOptions(List<QuantityPriceOption> timeOptions);

        void showDate(String dateString);

        void openDatePicker();

        void showError(int errorResId);
    }

    /**
     * Largest duration allowed from the selected start: the minutes left until the window end,
     * capped by maximumEnd, or by the window length when maximumEnd is zero. For a 540 start and a
     * 480 window (end 1020), with the selected start at 960 and maximumEnd at 120, this gives
     * min(60, 120) = 60. Without a window or a start list it falls back to maximumEnd alone.
     */
    private int getMaxDuration() {
        if (availabilityStartTime == null || availabilityDuration == null || startTimers == null) {
            return maximumEnd;
        } else {
            int endTime = availabilityStartTime.getTotalMinutes() + availabilityDuration.getTotalMinutes();
            Timer startTime = startTimers.get(selectedStartPosition);
            if (maximumEnd == 0) {
                return Math.min(endTime - startTime.getTotalMinutes(), availabilityDuration.getTotalMinutes());
            } else {
                return Math.min(endTime - startTime.getTotalMinutes(), maximumEnd);
            }
        }
    }

    private void rebuildDurationOptions() {
        List<QuantityPriceOption> options = new ArrayList<>();
        durationTimers = new ArrayList<>();
        // Steps through multiples of interval up to the current maximum; with interval 30 and a
        // maximum of 90 it tries 30, 60 and 90.
        for (int val = interval; getMaxDuration() >= val; val += interval) {
            Timer time = new Timer(val);
            time.setDisplayMode(Timer.DisplayMode.HOUR_MINUTE);
            // Passes val as the step, so a duration is preselected when it equals the filtered
            // duration, or when it is the first value above it with the value one step earlier
            // below it.
            boolean isSelected = filteredDuration != null && isAvailableSlot(time, filteredDuration, val, durationTimers);
            // Values under minimumStart, or over a non-zero maximumEnd, are skipped in both lists,
            // so options and durationTimers stay aligned.
            if (val >= minimumStart && (maximumEnd == 0 || val <= maximumEnd)) {
                options.add(new QuantityPriceOption(time.toString(), isSelected));
                durationTimers.add(time);
            }
        }
        // the filtered duration only preselects an option in the first set of options
        filteredDuration = null;
        // An empty list leaves the view's previous duration options in place.
        if (AppUtils2.hasItems(options)) {
            view.setDurationOptions(options);
        }
    }

    private List<QuantityPriceOption> buildStartTimeOptions() {
        // Without a full window there are no start times, and refreshTimeOptions reports that as
        // an error.
        if (availabilityStartTime != null && availabilityDuration != null) {
            int totalMinutes = availabilityStartTime.getTotalMinutes() + availabilityDuration.getTotalMinutes();
            Timer endTime = new Timer(totalMinutes);
            return buildStartTimes(availabilityStartTime, endTime);
        }
        return null;
    }

    /**
     * builds the start time options, one per booking interval
     */
    private List<QuantityPriceOption> buildStartTimes(Timer startTime, Timer endTime) {
        List<QuantityPriceOption> times = new ArrayList<>();
        startTimers = new ArrayList<>();
        // last start time, aligned to the interval counted from the first start time
        endTime = endTime.minusMinutes(Math.max(interval, minimumStart));
        // With a 540 start, a 1020 end, interval 45 and minimumStart 60, the end drops to 960; the
        // 420 minutes since the start leave a remainder of 15, so the last start is 945.
        Timer remainingTime = endTime.minusMinutes(endTime.minutesSince(startTime) % interval);
        while (startTime.compareTo(remainingTime) <= 0) {
            // With a filter, the slot matching it, or the first slot after it, is preselected;
            // without one, only the first option is.
            boolean isSelected = filteredStartTime != null ?
                    isAvailableSlot(startTime, filteredStartTime, interval, startTimers)
                    : times.isEmpty();
            startTime.setDisplayMode(DateTimeUtil.getTimerDisplayMode(dateFormats));
            QuantityPriceOption option = new QuantityPriceOption(startTime.toString(), isSelected);
            times.add(option);
            startTimers.add(startTime);
            // Stops before a start would reach 1440 minutes, so start times never roll past
            // midnight.
            if (startTime.getTotalMinutes() + interval < 1440) {
                startTime = startTime.plusMinutes(interval);
            } else {
                break;
            }
        }
        // the filtered start time only preselects an option in the first set of options
        filteredStartTime = null;
        return times;
    }

    /**
     * True when testTime equals availableTime, or when it is the first slot after it: later than
     * availableTime, while one increment earlier falls before it. With available 555, increment 30
     * and slots 540 then 570, the 570 slot matches because 540 < 555. An empty times list means no
     * earlier slot was built, so any later time matches.
     */
    private boolean isAvailableSlot(Timer testTime, Timer availableTime, int increment, List<Timer> times) {
        if (availableTime.getTotalMinutes() == testTime.getTotalMinutes()) {
            return true;
        } else {
            return (testTime.getTotalMinutes() > availableTime.getTotalMinutes()) && (times.isEmpty() || (testTime.getTotalMinutes() - increment) < availableTime.getTotalMinutes());
        }
    }

    /**
     * Shows the date first, then either the start options or a not-available message when the
     * window yields none.
     */
    private void refreshTimeOptions(Date date) {
        view.showDate(DateTimeUtil.formatIsoDateLocal(date));
        List<QuantityPriceOption> timeOptions = buildStartTimeOptions();
        if (AppUtils2.hasItems(timeOptions)) {
            view.setTimeOptions(timeOptions);
        } else {
            view.showError(R.string.space_not_available_error);
        }
    }

    public BookingFormPresenter(BookingFormView view, DateFormats dateFormats) {
        this.view = view;
        this.dateFormats = dateFormats;
    }

    /**
     * Null input is ignored, and a non-positive attendee count keeps the current one.
     * setAvailability must come first, because building the options uses interval and the bounds.
     */
    public void applyInput(FormInputModel input) {
        if (input == null) {
            return;
        }
        selectedDate = input.selectedDate;
        availabilityStartTime = input.availabilityStartTime;
        availabilityDuration = input.availabilityDuration;
        filteredStartTime = input.filteredStartTime;
        filteredDuration = input.filteredDuration;
        if (input.numAttendees > 0) {
            numAttendees = input.numAttendees;
            view.setNumAttendees(numAttendees);
        }

        refreshTimeOptions(selectedDate);
    }

    /**
     * Returns null until both lists have items and a date is set; the start is sent in VERBOSE
     * form and the duration in minutes.
     */
    public BookSpaceRequest createBookingRequest() {
        if (AppUtils2.hasItems(startTimers) && AppUtils2.hasItems(durationTimers) && selectedDate != null) {
            Timer startTime = startTimers.get(selectedStartPosition);
            int duration = durationTimers.get(selectedDurationPosition).getTotalMinutes();
            return new BookSpaceRequest(duration, startTime.withDisplayMode(Timer.DisplayMode.VERBOSE).toString(), DateTimeUtil.formatIsoDate(selectedDate), numAttendees);
        } else {
            return null;
        }
    }

    public void setAvailability(int interval, int min, int max) {
        this.interval = interval;
        this.minimumStart = min;
        this.maximumEnd = max;
    }

    public void onDateFieldClicked() {
        view.openDatePicker();
    }

    public void setSelectedDurationPosition(int selectedDurationPosition) {
        this.selectedDurationPosition = selectedDurationPosition;
    }

    public void setAttendeeCount(int attendeeCount) {
        numAttendees = attendeeCount;
    }

    /**
     * Durations depend on the chosen start, so each start change rebuilds them.
     */
    public void onStartPositionSelected(int position) {
        selectedStartPosition = position;
        rebuildDurationOptions();
    }

    /**
     * Restores only the lists, positions, window and attendee count; interval and bounds come from
     * setAvailability, and the filter hints are not kept.
     */
    public void restoreState(BookingFormSavedState state) {
        selectedDate = state.selectedDate;
        selectedStartPosition = state.selectedStartTimePosition;
        selectedDurationPosition = state.selectedDurationPosition;
        startTimers = state.startTimerList;
        durationTimers = state.durationTimerList;
        availabilityStartTime = state.availabilityStartTime;
        availabilityDuration = state.availabilityDuration;
        numAttendees = state.numberOfAttendees;
    }

    public BookingFormSavedState saveState(Parcelable superState) {
        return new BookingFormSavedState(superState, selectedDate, selectedStartPosition, selectedDurationPosition, startTimers, durationTimers, availabilityStartTime, availabilityDuration, numAttendees);

    }
}
