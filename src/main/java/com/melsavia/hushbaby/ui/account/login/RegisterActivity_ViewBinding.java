/*
 * Connects RegisterActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each id in source and stores the views into the target's fields. It gives
 * six of them a DebouncingOnClickListener that forwards to onViewClicked, and keeps those six
 * views so unbind can detach their listeners. unbind may run only once: it clears target first, so
 * a second call throws, then nulls every bound field and removes each listener.
 */
package com.melsavia.hushbaby.ui.account.login;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsavia.hushbaby.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, and unbind checks for that null to refuse a second call.
     */
    private RegisterActivity target;

    /**
     * These views are kept only so unbind can remove their listeners; the last two are not stored
     * on the activity at all.
     */
    private View sendCodeView;
    private View babyBirthdayView;
    private View babySexView;
    private View addBabyView;
    private View leftBtnView;
    private View registerBtnView;

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description if the id is absent or the view
        // has another type, so a mismatched layout shows up at bind time.
        target.mRegisterPhoneEt = Utils.findRequiredViewAsType(source, R.id.register_phone_et, "field 'mRegisterPhoneEt'", EditText.class);
        target.mRegisterCodeNumberEt = Utils.findRequiredViewAsType(source, R.id.register_code_number_et, "field 'mRegisterCodeNumberEt'", EditText.class);
        target.mRegisterPswEt = Utils.findRequiredViewAsType(source, R.id.register_psw_et, "field 'mRegisterPswEt'", EditText.class);
        target.mRegisterRePswEt = Utils.findRequiredViewAsType(source, R.id.register_re_psw_et, "field 'mRegisterRePswEt'", EditText.class);
        target.mRegisterNickNameEt = Utils.findRequiredViewAsType(source, R.id.register_nick_name_et, "field 'mRegisterNickNameEt'", EditText.class);
        // One local is reused for each view that needs both a field and a listener.
        View view;
        // The view is looked up once, then cast for the field, so the same instance gets the
        // listener.
        view = Utils.findRequiredView(source, R.id.register_send_code_tv, "field 'mRegisterSendCodeTv' and method 'onViewClicked'");
        target.mRegisterSendCodeTv = Utils.castView(view, R.id.register_send_code_tv, "field 'mRegisterSendCodeTv'", TextView.class);
        sendCodeView = view;
        // A debouncing listener drops further taps until its reset runs on the main thread, so a
        // quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mBabyNickNameEt = Utils.findRequiredViewAsType(source, R.id.register_baby_nick_name_et, "field 'mBabyNickNameEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.register_baby_birthday_tv, "field 'mBabyBirthdayTv' and method 'onViewClicked'");
        target.mBabyBirthdayTv = Utils.castView(view, R.id.register_baby_birthday_tv, "field 'mBabyBirthdayTv'", EditText.class);
        babyBirthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mBabyRankEt = Utils.findRequiredViewAsType(source, R.id.register_baby_rank_et, "field 'mBabyRankEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.register_baby_sex_et, "field 'mBabySexEt' and method 'onViewClicked'");
        target.mBabySexEt = Utils.castView(view, R.id.register_baby_sex_et, "field 'mBabySexEt'", EditText.class);
        babySexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mViewRegisterBabyFl = Utils.findRequiredViewAsType(source, R.id.view_register_baby_fl, "field 'mViewRegisterBabyFl'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.register_add_baby_tv, "field 'mRegisterAddBabyTv' and method 'onViewClicked'");
        target.mRegisterAddBabyTv = Utils.castView(view, R.id.register_add_baby_tv, "field 'mRegisterAddBabyTv'", TextView.class);
        addBabyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // This view gets only a listener, no field on the activity.
        view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
        leftBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_btn, "method 'onViewClicked'");
        registerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so that a failure partway through still leaves the
        // binding marked as used.
        this.target = null;

        target.mRegisterPhoneEt = null;
        target.mRegisterCodeNumberEt = null;
        target.mRegisterPswEt = null;
        target.mRegisterRePswEt = null;
        target.mRegisterNickNameEt = null;
        target.mRegisterSendCodeTv = null;
        target.mBabyNickNameEt = null;
        target.mBabyBirthdayTv = null;
        target.mBabyRankEt = null;
        target.mBabySexEt = null;
        target.mViewRegisterBabyFl = null;
        target.mRegisterAddBabyTv = null;

        // The listeners capture the activity, so removing them keeps these views from holding on
        // to it.
        sendCodeView.setOnClickListener(null);
        sendCodeView = null;
        babyBirthdayView.setOnClickListener(null);
        babyBirthdayView = null;
        babySexView.setOnClickListener(null);
        babySexView = null;
        addBabyView.setOnClickListener(null);
        addBabyView = null;
        leftBtnView.setOnClickListener(null);
        leftBtnView = null;
        registerBtnView.setOnClickListener(null);
        registerBtnView = null;
    }
}
