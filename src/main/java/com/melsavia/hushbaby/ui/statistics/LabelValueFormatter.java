/*
 * Labels each chart value with its whole-number amount, followed by a label picked by the entry's
 * x position.
 */
package com.melsavia.hushbaby.ui.statistics;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

public class LabelValueFormatter implements IValueFormatter {
    // 整型数据格式化
    private DecimalFormat format;
    // 类别标签数组
    private List<String> labels;
    public LabelValueFormatter(List<String> labels) {
        // 设置标签数组
        this.labels = labels;
        format = new DecimalFormat("###,###,###,##0");
    }

    /**
     * No separator is added: value 1500 on an entry at x 2 gives "1,500" followed directly by
     * labels[2]. The entry's x must be a valid index into labels.
     */
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        //  返回 整型数值 +下标对应的标签
        return format.format(value)+labels.get((int) entry.getX());
    }
}
