// Stand-in for material-calendarview 2.x's DayViewDecorator: decides which days it decorates and how.
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
