// Stand-in for com.github.mikephil.charting.charts.BarChart from MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), plain stand-in.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.charts.BarChart: each entry is a
 * rectangle of the data's bar width from the bottom of the value range up to its y; a selected bar
 * is tinted with its data set's highlight colour. Tapping a bar's column selects it.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    @Override
    protected float getXSpace() {
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float halfWidth = mData.getBarWidth() / 2f;
        float base = Math.max(mYMin, 0f);
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            IBarDataSet set = mData.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float top = yPx(Math.max(e.getY(), base));
                float bottom = yPx(Math.min(e.getY(), base));
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(xPx(e.getX() - halfWidth), top, xPx(e.getX() + halfWidth), bottom, mPaint);
                if (isHighlighted(d, e)) {
                    mPaint.setColor(set.getHighLightColor());
                    mPaint.setAlpha(120);
                    canvas.drawRect(xPx(e.getX() - halfWidth), top, xPx(e.getX() + halfWidth), bottom, mPaint);
                }
            }
        }
    }

    @Override
    protected int[] getTouchedEntry(float x) {
        float value = xValue(x);
        float halfWidth = mData.getBarWidth() / 2f;
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            IBarDataSet set = mData.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                if (Math.abs(set.getEntryForIndex(i).getX() - value) <= halfWidth) {
                    return new int[]{d, i};
                }
            }
        }
        return null;
    }
}
