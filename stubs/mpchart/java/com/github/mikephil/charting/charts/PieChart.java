// Stand-in for com.github.mikephil.charting.charts.PieChart from MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart), plain stand-in.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.charts.PieChart: each entry is a
 * slice (an arc) whose angle is its share of the total, drawn clockwise from the rotation angle,
 * with its value text (a percentage when percent values are on) and its label. A tap inside the
 * pie selects the slice under it. Hole, transparent circle and rotation settings are kept only.
 */
public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues;
    private boolean mDrawCenterText = true;
    /**
     * The library cuts a hole (50% of the radius by default) and a translucent ring (55%) into the
     * pie, shows the center text and lets a drag rotate it; this stub paints a full disc and
     * ignores all of these.
     */
    private boolean mDrawHole = true;
    private boolean mRotateEnabled = true;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private float mRotationAngle = 270f;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private RectF mCircleBox = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    /**
     * Where the first slice starts, in degrees clockwise from 3 o'clock.
     */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        mEntryLabelTextSize = sizeDp;
    }

    private float getTotal(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getY();
        }
        return total;
    }

    private boolean layoutCircle() {
        float left = dp(mExtraLeftOffset);
        float top = dp(mExtraTopOffset);
        float width = getWidth() - left - dp(mExtraRightOffset);
        float height = getHeight() - top - dp(mExtraBottomOffset);
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            return false;
        }
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
        return true;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        if (mData.getDataSetCount() == 0 || !layoutCircle()) {
            return;
        }
        PieDataSet set = mData.getDataSetByIndex(0);
        float total = getTotal(set);
        if (total <= 0) {
            return;
        }
        float radius = mCircleBox.width() / 2f;
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / total * 360f;
            // A selected slice is painted in the set's highlight colour here, whereas the library
            // keeps the slice's own colour and draws it pushed outward by the set's selection
            // shift.
            mPaint.setColor(isHighlighted(0, e, i) ? set.getHighLightColor() : set.getColor(i));
            canvas.drawArc(mCircleBox, angle, sweep, true, mPaint);

            double middle = Math.toRadians(angle + sweep / 2f);
            float tx = mCircleBox.centerX() + (float) Math.cos(middle) * radius * 0.6f;
            float ty = mCircleBox.centerY() + (float) Math.sin(middle) * radius * 0.6f;
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? e.getY() / total * 100f : e.getY();
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(formatValue(set, value, e, 0), tx, ty, mTextPaint);
            }
            if (e.getLabel() != null) {
                mTextPaint.setColor(mEntryLabelColor);
                mTextPaint.setTextSize(dp(mEntryLabelTextSize));
                canvas.drawText(e.getLabel(), tx, ty + mTextPaint.getTextSize() * 1.2f, mTextPaint);
            }
            angle += sweep;
        }
    }

    private boolean isHighlighted(int dataSetIndex, Entry e, int index) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && h.getDataSetIndex() == dataSetIndex && (int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int[] getTouchedIndices(float x, float y) {
        if (mData.getDataSetCount() == 0 || !layoutCircle()) {
            return null;
        }
        PieDataSet set = mData.getDataSetByIndex(0);
        float total = getTotal(set);
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        if (total <= 0 || Math.hypot(dx, dy) > mCircleBox.width() / 2f) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float fromStart = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        float end = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += set.getEntryForIndex(i).getY() / total * 360f;
            if (fromStart < end) {
                return new int[]{0, i};
            }
        }
        return null;
    }

    /**
     * A slice's highlight has its entry index as x, as in the library.
     */
    @Override
    protected Highlight newHighlight(Entry e, int dataSetIndex, int entryIndex) {
        return new Highlight(entryIndex, e.getY(), dataSetIndex);
    }
}
