/*
 * Binds feed records to rows of the record list. Each row shows the record time, the category
 * name, and an event text and background chosen by record type. The base adapter supplies the
 * data, and every view holder is an anonymous BaseViewHolder over view_record_list_item.
 */
package com.melsavia.hushbaby.ui.main;

import android.content.Context;
import android.view.ViewGroup;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.FeedBean;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseRecyclerAdapter;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseViewHolder;

public class RecordListAdapter extends BaseRecyclerAdapter<FeedBean>
{
    public RecordListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
    {
        return new BaseViewHolder(parent, R.layout.view_record_list_item)
        {

            @Override
            public void setData(Object data)
            {
                // The cast assumes every item is a FeedBean, as the adapter's type parameter
                // declares; any other object throws ClassCastException.
                bindRecord((FeedBean) data);
            }

            public void bindRecord(FeedBean feedBean)
            {
                setText(R.id.record_time_tv, feedBean.recordTime);
                setText(R.id.record_project_tv, feedBean.cateName);
                // Types 1 to 4 use the first background and the amount with its unit. Types 10
                // and 11 use the second background and the colour. Any other type keeps the
                // background and event text the recycled row already had.
                switch(feedBean.type)
                {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        itemView.setBackgroundResource(R.mipmap.ic_record_item_bg1);
                        // The amount and unit are joined with no space, so 120 and ml give 120ml.
                        setText(R.id.record_event_tv, feedBean.amount + feedBean.unitName);
                        break;
                    case 10:
                    case 11:
                        itemView.setBackgroundResource(R.mipmap.ic_record_item_bg2);
                        setText(R.id.record_event_tv, feedBean.colorName);
                        break;
                }

            }
        };
    }
}
