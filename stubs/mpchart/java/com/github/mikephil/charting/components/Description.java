// Stand-in for com.github.mikephil.charting.components.Description from MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), plain stand-in.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.Description: the
 * chart's description text. The stand-in charts have none to draw.
 */
public class Description extends ComponentBase {
}
