/*
 * Connects FindPasswordActivity to its layout. The constructor looks up each required view in
 * source, assigns the five annotated fields, and wires the send-code label, the title-bar back
 * button and the confirm button to onViewClicked through debouncing listeners. The three clickable
 * views are kept so that unbind() can remove their listeners. unbind() can run once only, because
 * a second call finds target null and throws.
 */
package com.melsavia.hushbaby.ui.account.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavia.hushbaby.R;

public class FindPasswordActivity_ViewBinding implements Unbinder {
    private FindPasswordActivity target;

    private View sendCodeView;
    private View leftButtonView;
    private View confirmButtonView;

    public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at bind time, naming the quoted field, if the id is missing
        // from the layout or has another type, instead of leaving a null for later.
        target.mForgetUserPhoneEt = Utils.findRequiredViewAsType(source, R.id.forget_user_phone_et, "field 'mForgetUserPhoneEt'", EditText.class);
        target.mForgetVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.forget_verify_code_et, "field 'mForgetVerifyCodeEt'", EditText.class);
        target.mForgetUserPswEt = Utils.findRequiredViewAsType(source, R.id.forget_user_psw_et, "field 'mForgetUserPswEt'", EditText.class);
        target.mForgetUserRePswEt = Utils.findRequiredViewAsType(source, R.id.forget_user_re_psw_et, "field 'mForgetUserRePswEt'", EditText.class);
        // This view is both a field and a click target, so it is looked up once, then cast for the
        // field and kept for its listener.
        view = Utils.findRequiredView(source, R.id.forget_send_code_tv, "field 'mForgetSendCodeTv' and method 'onViewClicked'");
        target.mForgetSendCodeTv = Utils.castView(view, R.id.forget_send_code_tv, "field 'mForgetSendCodeTv'", TextView.class);
        sendCodeView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap sends one code request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
        leftButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_confirm_btn, "method 'onViewClicked'");
        confirmButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        FindPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind hit the null check and throw instead of
        // touching views that were already released.
        this.target = null;

        target.mForgetUserPhoneEt = null;
        target.mForgetVerifyCodeEt = null;
        target.mForgetUserPswEt = null;
        target.mForgetUserRePswEt = null;
        target.mForgetSendCodeTv = null;

        // Removing each listener drops its reference to target, so the views no longer call into
        // the activity.
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
    }
}
