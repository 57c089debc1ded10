// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler from MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), plain stand-in.
package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.utils.ViewPortHandler. The app
 * only receives it in value formatters; it carries nothing.
 */
public class ViewPortHandler {
}
