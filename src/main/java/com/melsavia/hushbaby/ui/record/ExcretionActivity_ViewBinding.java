/*
 * Connects ExcretionActivity's view fields and click handling to its layout. The constructor looks
 * up each required view by id, assigns it to the activity field, and routes taps on the start
 * time, color, back and save views to onViewClicked through debouncing listeners. The four
 * clickable views are kept so unbind can detach their listeners; unbind clears fields and
 * listeners and may run only once.
 */
package com.melsavia.hushbaby.ui.record;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavia.hushbaby.R;

public class ExcretionActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private ExcretionActivity target;

    private View viewStartTime;
    private View viewXxColor;
    private View viewLeftBtn;
    private View viewRightBtn;

    public ExcretionActivity_ViewBinding(final ExcretionActivity target, View source) {
        this.target = target;

        View view;
        target.mExcretionTypeTv = Utils.findRequiredViewAsType(source, R.id.excretion_type_tv, "field 'mExcretionTypeTv'", TextView.class);
        // Looked up untyped first because the same view also gets a click listener; the
        // description names both field and method in the error thrown if the id is missing.
        view = Utils.findRequiredView(source, R.id.excretion_start_time_tv, "field 'mExcretionStartTimeTv' and method 'onViewClicked'");
        target.mExcretionStartTimeTv = Utils.castView(view, R.id.excretion_start_time_tv, "field 'mExcretionStartTimeTv'", TextView.class);
        viewStartTime = view;
        // DebouncingOnClickListener drops a tap that arrives before the previous one has finished
        // posting, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.excretion_xx_color_tv, "field 'mExcretionXXColorTv' and method 'onViewClicked'");
        target.mExcretionXXColorTv = Utils.castView(view, R.id.excretion_xx_color_tv, "field 'mExcretionXXColorTv'", TextView.class);
        viewXxColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mExcretionDescriptionEt = Utils.findRequiredViewAsType(source, R.id.excretion_description_et, "field 'mExcretionDescriptionEt'", TextView.class);
        target.mExcretionColorTv = Utils.findRequiredViewAsType(source, R.id.excretion_color_tv, "field 'mExcretionColorTv'", TextView.class);

        // Title bar buttons are bound only for clicks and have no activity field.
        view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
        viewLeftBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.titlebar_right_txt_btn, "method 'onViewClicked'");
        viewRightBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ExcretionActivity target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mExcretionTypeTv = null;
        target.mExcretionStartTimeTv = null;
        target.mExcretionXXColorTv = null;
        target.mExcretionDescriptionEt = null;
        target.mExcretionColorTv = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // activity.
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewXxColor.setOnClickListener(null);
        viewXxColor = null;
        viewLeftBtn.setOnClickListener(null);
        viewLeftBtn = null;
        viewRightBtn.setOnClickListener(null);
        viewRightBtn = null;
    }
}
