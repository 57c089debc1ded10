/*
 * Renders each MessageItem as a row with its title, time and content, and reports taps on a row's
 * handle button to the single HandleListener the activity sets. The button is shown only when the
 * item is handleable, which MessagePresenter sets for message type 1.
 */
package com.melsavia.hushbaby.ui.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.MessageItem;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseRecyclerAdapter;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseViewHolder;

/**
 * Adapter for MessageItem rows. The handle button appears only on handleable rows.
 */
public class MessageAdapter extends BaseRecyclerAdapter<MessageItem> {
    private HandleListener listener;

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent, R.layout.view_message_item) {
            public void bindMessage(final MessageItem message) {
                helper.setText(R.id.message_title_tv, message.title)
                        .setText(R.id.message_time_tv, message.time)
                        .setText(R.id.message_content_tv, message.content);

                setVisibility(R.id.message_handle_btn, message.handleable ? View.VISIBLE: View.GONE);

                // The listener field and getItemPosition are read inside onClick, so a listener
                // set after binding still receives taps. The position is taken when the click
                // happens, not when the row was bound. With no listener, a tap does nothing.
                setOnClickListener(R.id.message_handle_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onHandle(getItemPosition(), message.messageId, message.type, message.time);
                        }
                    }
                });
            }

            @Override
            public void setData(Object bean) {
                bindMessage((MessageItem) bean);
            }
        };
    }

    public void setHandleListener(HandleListener handleListener) {
        this.listener = handleListener;
    }

    public interface HandleListener {
        void onHandle(int position, String id, int type, String time);
    }
}
