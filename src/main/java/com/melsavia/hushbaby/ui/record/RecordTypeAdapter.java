/*
 * Binds each RecordItem to a view_record_type row that shows an icon and the item's name. The
 * holder's setData casts its argument to RecordItem and hands it to bindItem, so only RecordItem
 * data can be bound here.
 */
package com.melsavia.hushbaby.ui.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.RecordItem;
import com.melsavia.hushbaby.utils.image.ImageLoader;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseRecyclerAdapter;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseViewHolder;

public class RecordTypeAdapter extends BaseRecyclerAdapter<RecordItem> {
    public RecordTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent, R.layout.view_record_type) {
            public void bindItem(RecordItem item) {
                // A non-empty iconUrl is loaded remotely with the logo as placeholder and center
                // crop. Otherwise the local iconRes is set directly with CENTER_INSIDE, which is
                // how items built without a URL get their icon.
                if (!TextUtils.isEmpty(item.iconUrl)) {
                    ImageLoader.with(context).load(item.iconUrl)
                            .placeholder(R.mipmap.ic_logo).centerCrop()
                            .into((ImageView) findView(R.id.record_type_icon_iv));
                } else {
                    ImageView icon = (ImageView) findView(R.id.record_type_icon_iv);
                    icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    icon.setImageResource(item.iconRes);
                }
                setText(R.id.record_type_name_tv, item.name);
            }

            @Override
            public void setData(Object data) {
                bindItem((RecordItem) data);
            }
        };
    }
}
