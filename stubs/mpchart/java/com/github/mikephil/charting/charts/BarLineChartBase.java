// Stand-in for com.github.mikephil.charting.charts.BarLineChartBase from MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), plain stand-in.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.charts.BarLineChartBase: a chart
 * on x/y axes. It draws the left axis labels and the x labels (texts from the axes' formatters),
 * the entries (by the subclass) and each entry's value text above it. No grid, no axis lines, no
 * drag or zoom.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private YAxis mAxisLeft = new YAxis();
    /**
     * The right axis is only kept for its settings here: it is neither drawn nor used for the y
     * range, whereas the library shows it with labels by default.
     */
    private YAxis mAxisRight = new YAxis();
    private XAxis mXAxis = new XAxis();
    /**
     * These drag, scale, grid background, per-drag highlight and pinch-zoom flags are stored but
     * never read in this stub; in the library they turn on panning and zooming by touch and a
     * shaded grid background.
     */
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mDrawGridBackground;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mPinchZoomEnabled;
    private int mMaxVisibleCount = 100;

    /**
     * Plot area and value ranges of the last layout pass (see prepare()).
     */
    protected RectF mContent = new RectF();
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    /**
     * Value texts are drawn only while the chart has fewer entries than this.
     */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /**
     * Room added on each side of the x range, in x units.
     */
    protected abstract float getXSpace();

    /**
     * Draws the entries of every data set with xPx/yPx.
     */
    protected abstract void drawData(Canvas canvas);

    /**
     * Works out the value ranges, the labels of both axes and the plot area. False when there is
     * nothing to show.
     */
    private boolean prepare(String[][] labels, float[][] positions) {
        if (mData.getEntryCount() == 0) {
            return false;
        }
        mXMin = mData.getXMin() - getXSpace();
        mXMax = mData.getXMax() + getXSpace();
        if (mXMax <= mXMin) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        float dataYMin = mData.getYMin();
        float dataYMax = mData.getYMax();
        // Only the left axis sets the y range here (its custom minimum, else 10% of the data span
        // below the data, plus its space-top share above), while the library ranges each axis on
        // its own data sets and also honours a custom maximum.
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : dataYMin - (dataYMax - dataYMin) * 0.1f;
        mYMax = dataYMax + (dataYMax - mYMin) * mAxisLeft.getSpaceTop() / 100f;
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }

        float left = dp(mExtraLeftOffset + 5);
        float top = dp(mExtraTopOffset + 5);
        float right = dp(mExtraRightOffset + 5);
        float bottom = dp(mExtraBottomOffset + 5);

        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            float[] yPositions = mAxisLeft.computeLabelPositions(mYMin, mYMax);
            int count = yPositions.length;
            if (!mAxisLeft.isDrawTopYLabelEntryEnabled() && count > 0) {
                count--;
            }
            positions[0] = new float[count];
            labels[0] = new String[count];
            mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            float widest = 0;
            for (int i = 0; i < count; i++) {
                positions[0][i] = yPositions[i];
                labels[0][i] = axisLabel(mAxisLeft, yPositions[i]);
                widest = Math.max(widest, mTextPaint.measureText(labels[0][i]));
            }
            left += widest + dp(4);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            positions[1] = mXAxis.computeLabelPositions(mXMin, mXMax);
            labels[1] = new String[positions[1].length];
            for (int i = 0; i < positions[1].length; i++) {
                labels[1][i] = axisLabel(mXAxis, positions[1][i]);
            }
            bottom += dp(mXAxis.getTextSize()) * 1.5f;
        }
        mContent.set(left, top, getWidth() - right, getHeight() - bottom);
        return mContent.width() > 0 && mContent.height() > 0;
    }

    private String axisLabel(AxisBase axis, float value) {
        IAxisValueFormatter formatter = axis.getValueFormatter();
        return formatter == null ? formatPlain(value) : formatter.getFormattedValue(value, axis);
    }

    protected float xPx(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    protected float yPx(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    protected float xValue(float px) {
        return mXMin + (px - mContent.left) / mContent.width() * (mXMax - mXMin);
    }

    /**
     * No grid lines and no axis lines are drawn here, while the library draws both for each
     * enabled axis by default.
     */
    @Override
    protected void drawChart(Canvas canvas) {
        String[][] labels = new String[2][];
        float[][] positions = new float[2][];
        if (!prepare(labels, positions)) {
            return;
        }
        if (labels[0] != null) {
            mTextPaint.setColor(mAxisLeft.getTextColor());
            mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < labels[0].length; i++) {
                canvas.drawText(labels[0][i], mContent.left - dp(4),
                        yPx(positions[0][i]) + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
        if (labels[1] != null) {
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < labels[1].length; i++) {
                canvas.drawText(labels[1][i], xPx(positions[1][i]),
                        mContent.bottom + mTextPaint.getTextSize() * 1.2f, mTextPaint);
            }
        }

        drawData(canvas);

        if (mData.getEntryCount() < mMaxVisibleCount) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int d = 0; d < mData.getDataSetCount(); d++) {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(d);
                if (!set.isDrawValuesEnabled()) {
                    continue;
                }
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    canvas.drawText(formatValue(set, e.getY(), e, d), xPx(e.getX()), yPx(e.getY()) - dp(4), mTextPaint);
                }
            }
        }
    }

    @Override
    protected int[] getTouchedIndices(float x, float y) {
        if (!prepare(new String[2][], new float[2][]) || y < mContent.top || y > mContent.bottom) {
            return null;
        }
        return getTouchedEntry(x);
    }

    /**
     * {data set index, entry index} of the entry at view x inside the plot area, or null.
     */
    protected abstract int[] getTouchedEntry(float x);
}
