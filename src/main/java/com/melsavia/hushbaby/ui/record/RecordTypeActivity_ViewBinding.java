/*
 * Binds RecordTypeActivity's recycler view and two click targets from a source view, and routes
 * both clicks to onViewClicked through debounced listeners. unbind clears the field and both
 * listeners and may run only once; a second call throws IllegalStateException.
 */
package com.melsavia.hushbaby.ui.record;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.widget.recyclerview.EasyRecyclerView;

public class RecordTypeActivity_ViewBinding implements Unbinder {
    private RecordTypeActivity target;

    private View titlebarLeftBtn;
    private View toMemberViewBtn;

    public RecordTypeActivity_ViewBinding(final RecordTypeActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the id is missing from the layout; the description string
        // names the field or method in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EasyRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
        titlebarLeftBtn = view;
        // The debouncing listener ignores further clicks until it re-enables itself, so a rapid
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.to_member_view_btn, "method 'onViewClicked'");
        toMemberViewBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RecordTypeActivity target = this.target;
        // target is set to null on the first call, which is what makes a second call throw.
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;

        titlebarLeftBtn.setOnClickListener(null);
        titlebarLeftBtn = null;
        toMemberViewBtn.setOnClickListener(null);
        toMemberViewBtn = null;
    }
}
