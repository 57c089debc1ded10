package com.melsavia.hushbaby.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for material-calendarview's MaterialCalendarView (layouts and bindings use it).
 */
public class MaterialCalendarView extends com.prolificinteractive.materialcalendarview.MaterialCalendarView {

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
