/*
 * Shows each RecordItem as a text tag whose colours and background follow its selected flag.
 * setSelected marks one position and clears the rest.
 */
package com.melsavia.hushbaby.ui.statistics;

import android.content.Context;
import android.view.ViewGroup;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.RecordItem;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseRecyclerAdapter;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseViewHolder;

/**
 * <pre>
 *     desc   : 数据类别适配器
 * </pre>
 */

public class DataTypeAdapter extends BaseRecyclerAdapter<RecordItem> {

    public DataTypeAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent, R.layout.view_daily_regular_data_type_item) {
            public void bindItem(RecordItem item) {
                setText(R.id.daily_regular_data_type_tv, item.name);
                setTextColor(R.id.daily_regular_data_type_tv,
                        item.selected ? R.color.color_ffffff: R.color.color_1B88EE);
                setBackgroundResource(R.id.daily_regular_data_type_tv,
                        item.selected ? R.drawable.ic_share_bg_def : R.drawable.ic_join_bg);
            }

            @Override
            public void setData(Object o) {
                // The cast assumes every item handed to the holder is a RecordItem; anything else
                // throws ClassCastException.
                bindItem((RecordItem) o);
            }
        };
    }


    /**
     * Walks every item and sets selected to true only at position, so a position outside 0 to
     * getCount()-1, such as -1, leaves every item unselected. notifyDataChanged runs once, after
     * the loop.
     */
    public void setSelected(int position) {
        for (int i = 0; i < getCount(); i++) {
            RecordItem recordItem = getItem(i);
            recordItem.selected = i == position;
        }
        notifyDataChanged();
    }
}
