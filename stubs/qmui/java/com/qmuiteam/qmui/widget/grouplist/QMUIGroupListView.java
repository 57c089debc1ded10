// Stand-in for com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView from QMUI 1.x (com.qmuiteam:qmui), rebuilt on the support library.
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for QMUI 1.x com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView: a vertical list of
 * QMUICommonListItemView rows, added a section at a time. Row height and background come from the
 * theme attributes qmui_list_item_height and qmui_list_item_bg_with_border_bottom.
 */
public class QMUIGroupListView extends LinearLayout {

    public QMUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    /**
     * A row with only a title, as tall as the theme's qmui_list_item_height.
     */
    public QMUICommonListItemView createItemView(CharSequence titleText) {
        return createItemView(null, titleText, null, 1, 0,
                QMUIResHelper.getAttrDimen(getContext(), R.attr.qmui_list_item_height));
    }

    /**
     * @param orientation   QMUI's HORIZONTAL (1): detail text to the right of the title, the only
     *                      layout the stand-in has
     * @param accessoryType see QMUICommonListItemView.setAccessoryType
     * @param itemHeight    row height in pixels
     */
    public QMUICommonListItemView createItemView(Drawable imageDrawable, CharSequence titleText, String detailText,
                                                 int orientation, int accessoryType, int itemHeight) {
        QMUICommonListItemView itemView = new QMUICommonListItemView(getContext());
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        itemView.setImageDrawable(imageDrawable);
        itemView.setText(titleText);
        itemView.setDetailText(detailText);
        itemView.setAccessoryType(accessoryType);
        return itemView;
    }

    public static class Section {

        private Context mContext;
        private List<QMUICommonListItemView> mItemViews = new ArrayList<>();
        private List<View.OnClickListener> mListeners = new ArrayList<>();

        public Section(Context context) {
            mContext = context;
        }

        /**
         * @param onClickListener called when the row is tapped; null leaves the row untappable
         */
        public Section addItemView(QMUICommonListItemView itemView, View.OnClickListener onClickListener) {
            mItemViews.add(itemView);
            mListeners.add(onClickListener);
            return this;
        }

        public void addTo(QMUIGroupListView groupListView) {
            for (int i = 0; i < mItemViews.size(); i++) {
                QMUICommonListItemView itemView = mItemViews.get(i);
                QMUIViewHelper.setBackgroundKeepingPadding(itemView, QMUIResHelper.getAttrDrawable(mContext,
                        R.attr.qmui_list_item_bg_with_border_bottom));
                if (mListeners.get(i) != null) {
                    itemView.setOnClickListener(mListeners.get(i));
                }
                groupListView.addView(itemView);
            }
        }
    }
}
