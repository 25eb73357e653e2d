// Stand-in for material-calendarview 2.x's WeekDayFormatter: the label of a weekday in the calendar header.
package com.prolificinteractive.materialcalendarview.format;

import org.threeten.bp.DayOfWeek;

public interface WeekDayFormatter {
    CharSequence format(DayOfWeek dayOfWeek);
}
