/*
 * Connects the activity's annotated fields to views in the inflated layout, and routes clicks on
 * the type field, the start-time field and both title-bar buttons to onViewClicked. The
 * constructor looks each view up by id, and unbind releases these views. Each clickable view is
 * kept in its own field so unbind can detach its listener. Once unbind has cleared the target, a
 * second call throws IllegalStateException.
 */
package com.melsavia.hushbaby.ui.record;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.melsavia.hushbaby.R;

public class FeedingActivity_ViewBinding implements Unbinder {
    private FeedingActivity target;

    private View viewFeedingType;
    private View viewStartTime;
    private View viewRightBtn;
    private View viewLeftBtn;

    /**
     * Required lookups throw with the quoted field description when an id is missing from the
     * layout or the view has the wrong type.
     */
    public FeedingActivity_ViewBinding(final FeedingActivity target, View source) {
        this.target = target;

        View view;
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", QMUIEmptyView.class);
        view = Utils.findRequiredView(source, R.id.feeding_type_tv, "field 'mFeedingTypeTv' and method 'onViewClicked'");
        target.mFeedingTypeTv = Utils.castView(view, R.id.feeding_type_tv, "field 'mFeedingTypeTv'", TextView.class);
        viewFeedingType = view;
        // The debouncing listener drops rapid repeat clicks, which helps keep a double tap from
        // saving twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mFeedingCountLineV = Utils.findRequiredView(source, R.id.feeding_count_line_v, "field 'mFeedingCountLineV'");
        target.mFeedingCountLl = Utils.findRequiredViewAsType(source, R.id.feeding_count_ll, "field 'mFeedingCountLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.feeding_start_time_tv, "field 'mFeedingStartTimeTv' and method 'onViewClicked'");
        target.mFeedingStartTimeTv = Utils.castView(view, R.id.feeding_start_time_tv, "field 'mFeedingStartTimeTv'", TextView.class);
        viewStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mFeedingDescriptionEt = Utils.findRequiredViewAsType(source, R.id.feeding_description_et, "field 'mFeedingDescriptionEt'", EditText.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
        target.mFeedingCountDescTv = Utils.findRequiredViewAsType(source, R.id.feeding_count_desc_tv, "field 'mFeedingCountDescTv'", TextView.class);
        // The title-bar buttons are bound for clicks only; no activity field holds them.
        view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
        viewLeftBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.titlebar_right_txt_btn, "method 'onViewClicked'");
        viewRightBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clearing target first makes a repeated call fail fast instead of touching views that were
     * already released.
     */
    @Override
    public void unbind() {
        FeedingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmptyView = null;
        target.mFeedingTypeTv = null;
        target.mFeedingCountLineV = null;
        target.mFeedingCountLl = null;
        target.mFeedingStartTimeTv = null;
        target.mFeedingDescriptionEt = null;
        target.mSeekBar = null;
        target.mFeedingCountDescTv = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        viewFeedingType.setOnClickListener(null);
        viewFeedingType = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewLeftBtn.setOnClickListener(null);
        viewLeftBtn = null;
        viewRightBtn.setOnClickListener(null);
        viewRightBtn = null;
    }
}
