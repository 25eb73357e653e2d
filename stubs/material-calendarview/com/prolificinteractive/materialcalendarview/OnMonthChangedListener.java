// Stand-in for material-calendarview 2.x's month listener: told when the calendar moves to another month.
package com.prolificinteractive.materialcalendarview;

public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
