// Stand-in for com.github.mikephil.charting.data.BarEntry from MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), plain stand-in.
package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.data.BarEntry: one bar at x with
 * height y, and an attached object (may be null).
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
