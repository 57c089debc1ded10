/*
 * Wires MessageActivity's three clickable views. Each is looked up as a required view in source
 * and given a debouncing listener that forwards the click to onViewClicked, the handler named in
 * the activity's OnClick annotation. unbind undoes this once.
 */
package com.melsavia.hushbaby.ui.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavia.hushbaby.R;

public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;

    private View titlebarLeftBtn;
    private View titlebarRightTxtBtn;
    private View toMemberViewBtn;

    public MessageActivity_ViewBinding(final MessageActivity target, View source) {
        this.target = target;

        View view;

        // findRequiredView fails when the id is missing from the layout, and the text names the
        // method in that error.
        view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");

        titlebarLeftBtn = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });

        view = Utils.findRequiredView(source, R.id.titlebar_right_txt_btn, "method 'onViewClicked'");

        titlebarRightTxtBtn = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });

        view = Utils.findRequiredView(source, R.id.to_member_view_btn, "method 'onViewClicked'");

        toMemberViewBtn = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onViewClicked(p1);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is nulled first, and that is what makes a second unbind throw.
        target = null;

        // Each listener is cleared so the views no longer hold a path back to the activity.
        titlebarLeftBtn.setOnClickListener(null);
        titlebarLeftBtn = null;

        titlebarRightTxtBtn.setOnClickListener(null);
        titlebarRightTxtBtn = null;

        toMemberViewBtn.setOnClickListener(null);
        toMemberViewBtn = null;
    }
}
