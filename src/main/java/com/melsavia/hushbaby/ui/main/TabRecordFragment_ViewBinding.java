/*
 * Connects TabRecordFragment's views to its fields and routes six clickable views to its single
 * onViewClicked handler. The constructor first lets the base list-fragment binding run, then looks
 * up each view in source by id; the required lookups fail if an id is absent. Each clickable view
 * is kept in a field so unbind can remove its listener. unbind nulls the fragment's fields and
 * listeners, then calls the base unbind, and may run only once.
 */
package com.melsavia.hushbaby.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BaseListFragment_ViewBinding;
import com.melsavia.hushbaby.widget.DrawableCenterTextView;
import com.melsavia.hushbaby.widget.calendar.MaterialCalendarView;
import com.melsavia.hushbaby.widget.titlebar.TitleBarView;

public class TabRecordFragment_ViewBinding extends BaseListFragment_ViewBinding
{

    /**
     * Set to null by unbind; a second unbind finds it null and throws.
     */
    private TabRecordFragment target;

    private View          viewNoLogin;

    private View          viewRecordMessage;

    private View          viewRecordAdd;

    private View          viewRecordStatics;

    private View          viewToMember;

    private View          viewRecordTime;

    public TabRecordFragment_ViewBinding(TabRecordFragment target, View source)
    {
        super(target, source);
        this.target = target;

        View view;
        target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'mTitleBarView'",
            TitleBarView.class);
        target.mRecordStaticsWeekTv = Utils.findRequiredViewAsType(source, R.id.record_statics_week_tv, "field 'mRecordStaticsWeekTv'", TextView.class);
        // record_time_tv is both a field and a click target, so it is found once, cast, and the
        // same View is saved for unbind.
        view = Utils.findRequiredView(source, R.id.record_time_tv, "field 'mRecordTimeTv' and method 'onViewClicked'");
        target.mRecordTimeTv = Utils.castView(view, R.id.record_time_tv, "field 'mRecordTimeTv'", DrawableCenterTextView.class);
        viewRecordTime = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread
        // re-enables it, so a fast double tap reaches onViewClicked once. The clicked view is
        // passed through unchanged.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        target.mMaterialCalendarView = Utils.findRequiredViewAsType(source, R.id.material_calendar_view, "field 'mMaterialCalendarView'",
            MaterialCalendarView.class);
        view = Utils.findRequiredView(source, R.id.record_message_btn, "method 'onViewClicked'");
        viewRecordMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.record_statics_btn, "method 'onViewClicked'");
        viewRecordStatics = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.record_add_tv, "method 'onViewClicked'");
        viewRecordAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.to_member_view_btn, "method 'onViewClicked'");
        viewToMember = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.no_login_btn, "method 'onViewClicked'");
        viewNoLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        // Copying target to a local lets the field be cleared first, so any later call sees null
        // and throws.
        TabRecordFragment target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBarView = null;
        target.mRecordStaticsWeekTv = null;
        target.mRecordTimeTv = null;
        target.mMaterialCalendarView = null;

        // Removing each listener releases the anonymous listeners, which hold a reference to the
        // fragment through the captured target.
        viewRecordTime.setOnClickListener(null);
        viewRecordTime = null;
        viewRecordMessage.setOnClickListener(null);
        viewRecordMessage = null;
        viewRecordStatics.setOnClickListener(null);
        viewRecordStatics = null;
        viewRecordAdd.setOnClickListener(null);
        viewRecordAdd = null;
        viewToMember.setOnClickListener(null);
        viewToMember = null;
        viewNoLogin.setOnClickListener(null);
        viewNoLogin = null;

        // The base unbind runs last, after this class has released its own fields.
        super.unbind();
    }
}
