/*
 * Turns an axis position into a label from a list, wrapping by index.
 */
package com.melsavia.hushbaby.ui.statistics;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * <pre>
 *     desc   : x坐标轴文字格式化
 * </pre>
 */

public class LabelAxisFormatter implements IAxisValueFormatter {

    // 标签列表
    private List<String> labels;

    public LabelAxisFormatter(List<String> labels) {
        this.labels = labels;
    }

    /**
     * The cast happens before %, so x 8.0 with seven labels gives index 1. The labels list must be
     * non-empty and x must be zero or above.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // 标签名
        return labels.get((int) value % labels.size());
    }
}
