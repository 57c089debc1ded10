/*
 * Serves as the view for LoginPresenter. The user name, password and remember-password flag go to
 * login(), and the presenter answers through the LoginView callbacks for progress, tips, a cached
 * account and success. Success posts a LoginOutEvent on the default EventBus and closes the
 * screen. A registration started from here for a result reaches the same success path when it
 * returns RESULT_OK, while the forgotten-password screen is started without a result.
 */
package com.melsavia.hushbaby.ui.account.login;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户登陆
 */
public class LoginActivity extends BaseActivity implements LoginContract.LoginView {

    @BindView(R.id.login_user_name_et)
    EditText mLoginUserNameEt;
    @BindView(R.id.login_password_et)
    EditText mLoginPswEt;
    @BindView(R.id.login_remember_psw_ck)
    CheckBox mLoginRememberPswCk;
    /**
     * Created and attached in initViews and detached in onDestroy, so it is non-null for the whole
     * visible life of the screen.
     */
    private LoginPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    public void initTitleBar() {
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
        titleBar.setTitle(R.string.login);

    }

    @Override
    public void initViews() {
        presenter = new LoginPresenter();
        presenter.setView(this);
        // This must follow setView, because the cached account comes back through showCachedAccount.
        presenter.fillCachedAccount();
    }

    @Override
    public void initData() {
        mLoginPswEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    // Go on the password keyboard submits exactly what the login button submits.
                    presenter.login(mLoginUserNameEt.getText().toString().trim(), mLoginPswEt.getText().toString().trim(), mLoginRememberPswCk.isChecked());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void hideLoginProgress() {
        dismissTip();
    }

    @Override
    public void showLoginProgress() {
        // The tip text reads "Logging in...", and hideLoginProgress removes it.
        showTip("登录中...");
    }

    /**
     * Request code for RegisterActivity, and the only one onActivityResult reacts to.
     */
    private static final int REQUEST_CODE_REGISTER = 1000;

    @Override
    public void onLoginSuccess() {
        // Posts loginSuccess = true on the default EventBus so subscribers can react before this
        // screen closes.
        LoginOutEvent event = new LoginOutEvent();
        event.loginSuccess = true;
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: registration finishing with code 1000 and RESULT_OK goes through
        // onLoginSuccess, so the event is posted and this screen closes. A cancelled registration
        // or any other code leaves the screen open.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK) {
            onLoginSuccess();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @OnClick({R.id.titlebar_left_btn, R.id.login_btn, R.id.login_to_register_btn, R.id.login_forget_psw_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn:
                finish();
                break;
            case R.id.login_btn:
                presenter.login(mLoginUserNameEt.getText().toString().trim(), mLoginPswEt.getText().toString().trim(), mLoginRememberPswCk.isChecked());
                break;
            case R.id.login_to_register_btn:
                // Started for a result so that a finished registration comes back through
                // onActivityResult.
                RegisterActivity.startForResult(LoginActivity.this, REQUEST_CODE_REGISTER);
                break;
            case R.id.login_forget_psw_btn:
                FindPasswordActivity.start(LoginActivity.this);
                break;
        }
    }

    @Override
    public void showCachedAccount(String userName, String pwd) {
        mLoginUserNameEt.setText(userName);
        mLoginPswEt.setText(pwd);
        // Puts the cursor after the last password character, and pwd must be non-null here or
        // length() throws.
        mLoginPswEt.setSelection(pwd.length());
        mLoginPswEt.requestFocus();
    }

    @Override
    public void showTip(int resId) {
        // This overload shows a toast rather than the progress tip that showLoginProgress uses.
        ToastUtils.show(resId);
    }
}
