// Stand-in for com.github.mikephil.charting.utils.MPPointF from MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), plain stand-in.
package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.utils.MPPointF: a point (x, y).
 */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
