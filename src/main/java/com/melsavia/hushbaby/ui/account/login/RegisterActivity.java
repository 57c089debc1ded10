/*
 * Registration screen that collects account fields and optional baby details, and hands them to a
 * RegisterPresenter that calls back through the RegisterView methods below. initViews must run
 * first. It creates the presenter, presets the birth order to 1, and asks for READ_PHONE_STATE so
 * deviceId can be read. The pickers keep babySex and the birthday text in step with what the
 * fields show. The send-code button and the phone field follow the countdown states reported
 * through setSendCodeState, and onDestroy detaches the presenter.
 */
package com.melsavia.hushbaby.ui.account.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.ui.permission.PermissionRationale;
import com.melsavia.hushbaby.utils.DeviceUtils;
import com.melsavia.hushbaby.utils.ToastUtils;
import com.melsavia.hushbaby.widget.dialog.BirthdayPickerDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

//注册
public class RegisterActivity extends BaseActivity implements RegisterContract.RegisterView {
    @BindView(R.id.register_phone_et)
    EditText mRegisterPhoneEt;
    @BindView(R.id.register_code_number_et)
    EditText mRegisterCodeNumberEt;
    @BindView(R.id.register_psw_et)
    EditText mRegisterPswEt;
    @BindView(R.id.register_re_psw_et)
    EditText mRegisterRePswEt;
    @BindView(R.id.register_nick_name_et)
    EditText mRegisterNickNameEt;
    @BindView(R.id.register_send_code_tv)
    TextView mRegisterSendCodeTv;
    @BindView(R.id.register_baby_nick_name_et)
    EditText mBabyNickNameEt;
    @BindView(R.id.register_baby_birthday_tv)
    EditText mBabyBirthdayTv;
    @BindView(R.id.register_baby_rank_et)
    EditText mBabyRankEt;
    @BindView(R.id.register_baby_sex_et)
    EditText mBabySexEt;
    @BindView(R.id.view_register_baby_fl)
    FrameLayout mViewRegisterBabyFl;
    @BindView(R.id.register_add_baby_tv)
    TextView mRegisterAddBabyTv;

    /**
     * Created in initViews; every click handler and onDestroy rely on it being set.
     */
    private RegisterPresenter presenter;
    /**
     * Built on first use, then reused for each later birthday pick.
     */
    private BirthdayPickerDialog birthdayDialog;
    /**
     * Set true when the birthday dialog is shown and false again in its onDismiss callback.
     */
    private boolean birthdayDialogShown = false;
    /**
     * Birth order sent to register alongside the rank text; set to 1 in initViews.
     */
    private int babyBirthOrder = 0;
    /**
     * Sex code sent to register: 0, 1 or 2, taken from the sex picker's item tags. It stays 0
     * until a pick is made.
     */
    private int babySex = 0;
    /**
     * Stays null unless READ_PHONE_STATE is granted; register receives it either way.
     */
    private String deviceId = null;

    /**
     * onRegisterSuccess sets RESULT_OK. Leaving through the back button sets no result, so the caller
     * gets RESULT_CANCELED.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initTitleBar() {
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
        titleBar.setTitle(R.string.register);
    }

    @Override
    public void initViews() {
        // The view is set right after creation so the presenter has a target before any click can
        // reach it.
        presenter = new RegisterPresenter();
        presenter.setView(this);

        // The birth order and the rank field text start in agreement; change both together.
        babyBirthOrder = 1;
        mBabyRankEt.setText("老大");
        // The granted callback reads the device id, while the denied callback does nothing,
        // leaving deviceId null.
        AndPermission.with(this).runtime().permission("android.permission.READ_PHONE_STATE")
                .rationale(new PermissionRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        deviceId = DeviceUtils.getDeviceId();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
            }
        }).start();
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    /**
     * Registration succeeded. It shows the success toast, hands
     * RESULT_OK to the caller of startForResult and closes.
     */
    @Override
    public void onRegisterSuccess() {
        showMessage(R.string.register_success);
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.register_send_code_tv, R.id.register_baby_birthday_tv, R.id.register_baby_sex_et, R.id.register_btn, R.id.register_add_baby_tv,
            R.id.titlebar_left_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn:
                this.finish();
                break;
            case R.id.register_btn:
                // Trimming happens here, so " abc " typed as a password reaches the presenter as
                // "abc". babyBirthOrder, babySex and deviceId come from fields rather than
                // widgets.
                presenter.register(mRegisterPhoneEt.getText().toString().trim(), mRegisterPswEt.getText().toString().trim(),
                        mRegisterRePswEt.getText().toString().trim(), mRegisterCodeNumberEt.getText().toString().trim(), mRegisterNickNameEt.getText().toString().trim(),
                        mBabyNickNameEt.getText().toString().trim(), mBabyBirthdayTv.getText().toString().trim(), mBabyRankEt.getText().toString().trim(),
                        mBabySexEt.getText().toString().trim(), babyBirthOrder, babySex, deviceId);
                break;
            case R.id.register_add_baby_tv:
                // Reveals the baby section and hides the link. Nothing in this class reverses it,
                // and the baby fields are passed to register whether or not the section was
                // opened.
                mViewRegisterBabyFl.setVisibility(View.VISIBLE);
                mRegisterAddBabyTv.setVisibility(View.GONE);
                break;
            case R.id.register_send_code_tv:
                presenter.sendVerifyCode(mRegisterPhoneEt.getText().toString().trim());
                break;
            case R.id.register_baby_birthday_tv:
                showBirthdayPicker();
                break;
            case R.id.register_baby_sex_et:
                showSexPicker();
                break;
            default:
                break;
        }
    }

    //选择宝宝生日
    private void showBirthdayPicker() {
        // Lazy creation keeps a single dialog for the life of the activity.
        if (birthdayDialog == null) {
            birthdayDialog = new BirthdayPickerDialog(context);
        }
        if (!birthdayDialogShown) {
            birthdayDialogShown = true;
        }
        birthdayDialog.show();
        // The listener is set again on every call, after show, replacing the previous one on the
        // shared dialog.
        birthdayDialog.setDialogListener(new BirthdayPickerDialog.DialogListener() {
            @Override
            public void onDismiss() {
                birthdayDialogShown = false;
            }

            @Override
            public void onDateSelected(String text) {
                // The picked text goes straight into the field, and register later reads it from
                // there.
                mBabyBirthdayTv.setText(text);
            }
        });
    }

    //选择宝宝性别
    private void showSexPicker() {
        // A new sheet is built on each tap.
        final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        builder.setTitle("宝宝性别");
        // Each item's tag is the sex code stored in babySex; its label is what the field shows.
        builder.addItem("女", "0");
        builder.addItem("男", "1");
        builder.addItem("其他", "2");
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                // Integer.parseInt turns tag "1" into 1, which selects both babySex = 1 and the
                // matching label. The starting label is the tag-0 label.
                String sexStr = "女";
                switch (Integer.parseInt(tag)) {
                    case 0:
                        babySex = 0;
                        sexStr = "女";
                        break;
                    case 1:
                        babySex = 1;
                        sexStr = "男";
                        break;
                    case 2:
                        babySex = 2;
                        sexStr = "其他";
                        break;
                }
                mBabySexEt.setText(sexStr);
            }
        });
        QMUIBottomSheet sheet = builder.build();
        sheet.show();
    }

    @Override
    public void showCountdown(Long time) {
        // Made unclickable on every tick, not just the first, so the button stays locked for the
        // whole countdown.
        mRegisterSendCodeTv.setClickable(false);
        // Builds styled text with the seconds in one color and the fixed suffix in another; for
        // example, 42 renders as 42 followed by the suffix.
        mRegisterSendCodeTv.setText(Html.fromHtml("<font color='#ff0000'>" + time + "</font><font color = '#694a2c'>秒后重发</font>"));
    }

    public void setPhoneEnabled(boolean enabled) {
        // Locks the field by removing focusability rather than disabling it, so it can no longer
        // take focus for typing. Re-enabling also moves focus back to it.
        mRegisterPhoneEt.setFocusable(enabled);
        mRegisterPhoneEt.setFocusableInTouchMode(enabled);
        if (enabled) {
            mRegisterPhoneEt.requestFocus();
        } else {
            mRegisterPhoneEt.clearFocus();
        }
    }

    @Override
    public void showMessage(int code) {
        // Resource ids go to a toast, while plain strings go through BaseActivity's showTip below.
        ToastUtils.show(code);
    }

    @Override
    public void showMessage(String msg) {
        showTip(msg);
    }

    @Override
    public void setSendCodeState(int code) {
        // State 0 returns early, so the phone stays locked while counting. States 1 and 2 fall
        // through to setPhoneEnabled(true), and any other value changes nothing. For example,
        // state 2 makes the button tappable, resets its text, toasts a network error and unlocks
        // the phone.
        switch (code) {
            case 0:
                mRegisterSendCodeTv.setClickable(false);
                return;
            case 1:
                mRegisterSendCodeTv.setText(R.string.send_verify_code_again);
                mRegisterSendCodeTv.setClickable(true);
                break;
            case 2:
                mRegisterSendCodeTv.setClickable(true);
                mRegisterSendCodeTv.setText(R.string.send_verify_code_again);
                ToastUtils.show(R.string.network_error);
                break;
            default:
                return;
        }
        setPhoneEnabled(true);
    }

    @Override
    public void showVerifyCode(String verifyCode) {
        // setCancelable(false) stops back presses from closing the dialog. Only the confirm action
        // closes it, and that copies the code into the code field.
        final QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.get_code_number)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        mRegisterCodeNumberEt.setText(verifyCode);
                    }
                })
                .create(R.style.QMUI_Dialog);
        dialog.setCancelable(false);
        dialog.show();
    }

}
