// Stand-in for com.github.mikephil.charting.highlight.Highlight from MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), plain stand-in.
package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.highlight.Highlight: which entry
 * of which data set is selected (x value, y value and data set index).
 */
public class Highlight {

    private float mX;
    private float mY;
    private int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
