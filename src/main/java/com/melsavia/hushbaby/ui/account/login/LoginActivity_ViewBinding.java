/*
 * Connects LoginActivity to its layout. It assigns the user-name field, the password field and the
 * remember checkbox. It also wires the back button, login button, register button and
 * forgotten-password button to onViewClicked through debouncing listeners. The four clickable
 * views are kept so unbind() can remove their listeners. unbind() clears everything and can run
 * once only.
 */
package com.melsavia.hushbaby.ui.account.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavia.hushbaby.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View leftButtonView;
    private View loginButtonView;
    private View registerButtonView;
    private View forgetPswButtonView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at bind time, naming the quoted field, if the id is missing
        // from the layout or has the wrong type.
        target.mLoginUserNameEt = Utils.findRequiredViewAsType(source, R.id.login_user_name_et, "field 'mLoginUserNameEt'", EditText.class);
        target.mLoginPswEt = Utils.findRequiredViewAsType(source, R.id.login_password_et, "field 'mLoginPswEt'", EditText.class);
        target.mLoginRememberPswCk = Utils.findRequiredViewAsType(source, R.id.login_remember_psw_ck, "field 'mLoginRememberPswCk'", CheckBox.class);
        // The back button has no field in LoginActivity, so only its click is bound and the view
        // is kept for unbind.
        view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
        leftButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_btn, "method 'onViewClicked'");
        loginButtonView = view;
        // The debouncing listener drops a repeat tap that arrives before the first has been
        // handled, so a double tap sends one login request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_to_register_btn, "method 'onViewClicked'");
        registerButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_forget_psw_btn, "method 'onViewClicked'");
        forgetPswButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind throw at the check above.
        this.target = null;

        target.mLoginUserNameEt = null;
        target.mLoginPswEt = null;
        target.mLoginRememberPswCk = null;

        // Removing the listeners releases their reference to target, so the buttons stop calling
        // into the activity.
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        registerButtonView.setOnClickListener(null);
        registerButtonView = null;
        forgetPswButtonView.setOnClickListener(null);
        forgetPswButtonView = null;
    }
}
