// Stand-in for com.github.mikephil.charting.components.XAxis from MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), plain stand-in.
package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.XAxis. The stand-in
 * draws x labels below the chart.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }
}
