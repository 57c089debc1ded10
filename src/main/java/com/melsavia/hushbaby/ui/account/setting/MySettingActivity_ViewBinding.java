/*
 * Binds MySettingActivity's settings list field and routes back-button clicks to onViewClicked
 * through a debouncing listener. unbind clears the field and the listener and can run only once.
 */
package com.melsavia.hushbaby.ui.account.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.melsavia.hushbaby.R;

public class MySettingActivity_ViewBinding implements Unbinder {
    private MySettingActivity target;
    private View leftBackView;

    public MySettingActivity_ViewBinding(final MySettingActivity target, View source) {
        this.target = target;

        // Fails with an error naming the field if the layout has no setting_list view or it has
        // the wrong type.
        target.mSettingGroupListView = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'mSettingGroupListView'", QMUIGroupListView.class);
        View view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
        leftBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MySettingActivity target = this.target;
        // target is cleared at the end of unbind, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mSettingGroupListView = null;
        // Removing the listener stops the back button from holding a reference to the activity.
        leftBackView.setOnClickListener(null);
        leftBackView = null;

        this.target = null;
    }
}
