// Stand-in for material-calendarview 2.x's MaterialCalendarView: a frame around the framework's CalendarView that
// it hands the shown month, the selected day and the minimum day to. It keeps the listeners, the weekday
// formatter, the colours and text appearances and the decorators the app adds; a user's selection reaches the
// date listener, and a selection in another month reaches the month listener first.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MaterialCalendarView extends FrameLayout {
    private final CalendarView calendarView;
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final State state = new State();
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;
    private WeekDayFormatter weekDayFormatter;
    private CalendarDay selectedDate;
    private CalendarDay currentDate;
    private CalendarDay minimumDate;
    private int selectionColor;
    private int headerTextAppearance;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            CalendarDay day = CalendarDay.from(LocalDate.of(year, month + 1, dayOfMonth));
            boolean otherMonth = currentDate == null || currentDate.getYear() != day.getYear()
                    || currentDate.getMonth() != day.getMonth();
            selectedDate = day;
            currentDate = day;
            if (otherMonth && monthListener != null) {
                monthListener.onMonthChanged(this, CalendarDay.from(day.getDate().withDayOfMonth(1)));
            }
            if (dateListener != null) {
                dateListener.onDateSelected(this, day, true);
            }
        });
    }

    public void setWeekDayFormatter(WeekDayFormatter formatter) {
        // In this stub the formatter is only stored and never labels the weekdays, unlike
        // MaterialCalendarView, which draws its weekday header with it.
        weekDayFormatter = formatter;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setSelectedDate(CalendarDay day) {
        selectedDate = day;
        if (day != null) {
            calendarView.setDate(millis(day), false, false);
        }
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    /** Shows the month of the given day. */
    public void setCurrentDate(CalendarDay day) {
        currentDate = day;
        if (day != null) {
            // The framework CalendarView's setDate also selects the day it is given, so here the
            // framework selection moves too, unlike MaterialCalendarView, where this only changes
            // the shown month.
            calendarView.setDate(millis(day), false, true);
        }
    }

    public State state() {
        return state;
    }

    public void setSelectionColor(int color) {
        // In this stub the colour is only stored and never drawn, unlike MaterialCalendarView,
        // which paints the selected day with it.
        selectionColor = color;
    }

    public void setWeekDayTextAppearance(int resId) {
        calendarView.setWeekDayTextAppearance(resId);
    }

    public void setHeaderTextAppearance(int resId) {
        headerTextAppearance = resId;
    }

    public void addDecorator(DayViewDecorator decorator) {
        // In this stub decorators are only kept and never change how a day is drawn, unlike
        // MaterialCalendarView, which applies each one to the days it decides.
        decorators.add(decorator);
        invalidate();
    }

    public void removeDecorators() {
        decorators.clear();
        invalidate();
    }

    private static long millis(CalendarDay day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(day.getYear(), day.getMonth() - 1, day.getDay());
        return calendar.getTimeInMillis();
    }

    /** The calendar's settings; edit() changes them and commit() applies them. */
    public class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {
        private CalendarDay minimum = minimumDate;

        public StateBuilder setMinimumDate(CalendarDay day) {
            minimum = day;
            return this;
        }

        public void commit() {
            minimumDate = minimum;
            if (minimum != null) {
                calendarView.setMinDate(millis(minimum));
            }
        }
    }
}
