/*
 * Connects AboutUsActivity to its views. The constructor looks up each required view in source,
 * assigns the activity's fields and attaches listeners that forward to the activity's handlers.
 * unbind undoes all of this and can run only once.
 */
package com.melsavia.hushbaby.ui.account.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavia.hushbaby.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;
    private View copyrightView;
    private View leftBackView;

    public AboutUsActivity_ViewBinding(final AboutUsActivity target, View source) {
        this.target = target;

        target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersionTextView'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.copyright, "field 'mCopyrightTextView' and method 'onLongClicked'");
        target.mCopyrightTextView = Utils.castView(view, R.id.copyright, "field 'mCopyrightTextView'", TextView.class);
        copyrightView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
        leftBackView = view;
        // The debouncing listener drops rapid repeat taps, so finish is not called over and over.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AboutUsActivity target = this.target;
        // target is cleared at the next step, so a second unbind call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mVersionTextView = null;
        target.mCopyrightTextView = null;

        // Detaching the listeners stops the views from holding a reference to the activity after
        // unbinding.
        copyrightView.setOnLongClickListener(null);
        copyrightView = null;

        leftBackView.setOnClickListener(null);
        leftBackView = null;
    }
}
