// Stand-in for com.github.mikephil.charting.interfaces.datasets.IDataSet from MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), plain stand-in.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

/**
 * Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.interfaces.datasets.IDataSet:
 * what a chart reads from a data set to draw it.
 */
public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /**
     * The colour for the entry at index; the colours repeat when there are more entries.
     */
    int getColor(int index);

    int getHighLightColor();

    void setValueFormatter(IValueFormatter f);

    /**
     * The formatter set, or null when none is (the chart then writes the plain number).
     */
    IValueFormatter getValueFormatter();

    void setValueTextColor(int color);

    int getValueTextColor();

    void setValueTextSize(float size);

    float getValueTextSize();

    boolean isDrawValuesEnabled();
}
