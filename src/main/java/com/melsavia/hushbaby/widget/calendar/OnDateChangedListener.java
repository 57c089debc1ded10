package com.melsavia.hushbaby.widget.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

/**
 * The app's form of material-calendarview's OnDateSelectedListener: a day picked in the calendar
 * arrives at onDateChanged.
 */
public interface OnDateChangedListener extends OnDateSelectedListener {

    void onDateChanged(MaterialCalendarView widget, CalendarDay date, boolean selected);

    @Override
    default void onDateSelected(com.prolificinteractive.materialcalendarview.MaterialCalendarView widget,
                                CalendarDay date, boolean selected) {
        onDateChanged((MaterialCalendarView) widget, date, selected);
    }
}
