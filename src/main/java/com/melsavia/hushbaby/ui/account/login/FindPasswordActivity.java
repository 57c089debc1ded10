/*
 * Serves as the view half of the reset-password screen. Values from the four fields are trimmed
 * and passed to FindPswPresenter, which answers through the FindPswView callbacks to show a
 * countdown, progress, toasts, the received code and success. The presenter is created and
 * attached in initViews and detached in onDestroy. The send-code label also serves as the
 * countdown display, and showCountdown and setSendCodeState switch whether it can be clicked.
 */
package com.melsavia.hushbaby.ui.account.login;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.utils.ToastUtils;

public class FindPasswordActivity extends BaseActivity implements FindPswContract.FindPswView {

    @BindView(R.id.forget_user_phone_et)
    EditText mForgetUserPhoneEt;
    @BindView(R.id.forget_verify_code_et)
    EditText mForgetVerifyCodeEt;
    @BindView(R.id.forget_user_psw_et)
    EditText mForgetUserPswEt;
    @BindView(R.id.forget_user_re_psw_et)
    EditText mForgetUserRePswEt;
    @BindView(R.id.forget_send_code_tv)
    TextView mForgetSendCodeTv;
    /**
     * Set in initViews; onDestroy calls detachView on it, so initViews must have run before the
     * activity is destroyed.
     */
    private FindPswPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, FindPasswordActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void showCountdown(Long time) {
        // Blocks further sends while the countdown runs, and setSendCodeState makes the label
        // clickable again. Example: time 42 renders "42" in red followed by "秒后重发" (seconds until
        // resend) in brown.
        mForgetSendCodeTv.setClickable(false);
        mForgetSendCodeTv.setText(Html.fromHtml("<font color='#ff0000'>" + time + "</font>" + "<font color = '#694a2c'>" + "秒后重发" + "</font>"));

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    public void initTitleBar() {
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
        titleBar.setTitle(R.string.find_psw);
    }

    @Override
    public void initViews() {
        presenter = new FindPswPresenter();
        presenter.setView(this);
    }

    @Override
    public void initData() {
        // The keyboard's Go action on the last field submits the same four values as the confirm
        // button.
        mForgetUserRePswEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    presenter.resetPassword(mForgetUserPhoneEt.getText().toString().trim(), mForgetVerifyCodeEt.getText().toString().trim(), mForgetUserPswEt.getText().toString().trim(), mForgetUserRePswEt.getText().toString().trim());
                    // Returning true consumes the Go action, and any other action returns false so
                    // the default editor handling still runs.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResetSuccess() {
        // The dialog cannot be cancelled, and its OK button both dismisses it and closes the
        // screen, so a successful reset always ends here.
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(FindPasswordActivity.this)
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.find_psw_success)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        finish();
                    }
                }).create(R.style.QMUI_Dialog);
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @OnClick({R.id.titlebar_left_btn, R.id.forget_send_code_tv, R.id.forget_confirm_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn:
                finish();
                break;
            case R.id.forget_send_code_tv:
                // Only the phone number is needed to request a code, and this screen does no
                // checking of it itself.
                presenter.sendVerifyCode(mForgetUserPhoneEt.getText().toString().trim());
                break;
            case R.id.forget_confirm_btn:
                presenter.resetPassword(mForgetUserPhoneEt.getText().toString().trim(), mForgetVerifyCodeEt.getText().toString().trim(), mForgetUserPswEt.getText().toString().trim(), mForgetUserRePswEt.getText().toString().trim());
                break;
        }
    }

    @Override
    public void setPhoneEnabled(boolean enabled) {
        // Setting both focusable flags stops the field taking focus by key or by touch while it is
        // disabled, and its text stays visible.
        mForgetUserPhoneEt.setFocusable(enabled);
        mForgetUserPhoneEt.setFocusableInTouchMode(enabled);
        if (enabled) {
            mForgetUserPhoneEt.requestFocus();
        } else {
            mForgetUserPhoneEt.clearFocus();
        }
    }

    @Override
    public void showMessage(int resId) {
        ToastUtils.show(resId);
    }

    @Override
    public void showVerifyCode(final String verifyCode) {
        // The dialog shows a fixed string, not the received code. The code is copied into
        // the code field only after OK.
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(FindPasswordActivity.this)
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.get_code_number)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        mForgetVerifyCodeEt.setText(verifyCode);
                    }
                }).create(R.style.QMUI_Dialog);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void setSendCodeState(int state) {
        // State 0 makes the label unclickable and returns early, leaving the phone field alone.
        // State 1 restores the resend text and clickability, and state 2 does the same and adds a
        // network-error toast. Only states 1 and 2 reach setPhoneEnabled(true), and any other
        // value changes nothing.
        switch (state) {
            case 0:
                mForgetSendCodeTv.setClickable(false);
                return;
            case 1:
                mForgetSendCodeTv.setText(R.string.send_verify_code_again);
                mForgetSendCodeTv.setClickable(true);
                break;
            case 2:
                mForgetSendCodeTv.setClickable(true);
                mForgetSendCodeTv.setText(R.string.send_verify_code_again);
                ToastUtils.show(R.string.network_error);
                break;
            default:
                return;

        }
        setPhoneEnabled(true);

    }

    @Override
    public void showProgress(int resId) {
        // The resource id is resolved to text here because the base showTip is called with a
        // string.
        showTip(getString(resId));
    }

    @Override
    public void hideProgress() {
        dismissTip();
    }
}
