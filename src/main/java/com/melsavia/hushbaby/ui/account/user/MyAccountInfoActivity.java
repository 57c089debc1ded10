/*
 * Shows and edits the user's phone and nickname together with one baby's details, and saves them
 * through UserInfoPresenter. initViews registers with EventBus and asks the presenter to load,
 * which calls back into showPhone, showNickName and showBabyInfo. The birthday picker, sex sheet
 * and nickname watcher then edit the shared babyInfo copy in place. The change button sends the
 * trimmed account fields plus that copy to the presenter. Success opens a blocking dialog that
 * posts WelcomeNameEvent and closes the screen, and a LoginOutEvent with both flags set also
 * closes it.
 */
package com.melsavia.hushbaby.ui.account.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.Baby;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.model.event.WelcomeNameEvent;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.utils.ToastUtils;
import com.melsavia.hushbaby.widget.dialog.BirthdayPickerDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAccountInfoActivity extends BaseActivity implements UserInfoContract.UserInfoView {
    @BindView(R.id.empty_view)
    QMUIEmptyView mEmptyView;
    @BindView(R.id.account_phone_et)
    EditText mAccountPhoneEt;
    @BindView(R.id.account_nick_name_et)
    EditText mAccountNickNameEt;
    @BindView(R.id.register_baby_nick_name_et)
    EditText mBabyNickNameEt;
    @BindView(R.id.register_baby_birthday_tv)
    EditText mBabyBirthdayTv;
    @BindView(R.id.register_baby_rank_et)
    EditText mBabyRankEt;
    @BindView(R.id.register_baby_sex_et)
    EditText mBabySexEt;
    @BindView(R.id.register_add_baby_tv)
    TextView mAddBabyTv;
    @BindView(R.id.view_register_baby_fl)
    FrameLayout mViewRegisterBabyFl;
    private UserInfoPresenter presenter;
    /**
     * Working copy of the single baby being edited. It is null until showBabyInfo receives a baby
     * or the add-baby row is tapped, and every editing path checks it before writing.
     */
    private Baby babyInfo;
    private BirthdayPickerDialog birthdayDialog;
    /**
     * Set true when the birthday dialog is shown and back to false from the dialog's onDismiss
     * callback.
     */
    private boolean isBirthdayPickerShowing = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyAccountInfoActivity.class);
        context.startActivity(intent);
    }

    private void showBirthdayPicker() {
        // The dialog is created on the first tap and reused for later taps.
        if (birthdayDialog == null) {
            birthdayDialog = new BirthdayPickerDialog(context);
        }
        if (!isBirthdayPickerShowing) {
            isBirthdayPickerShowing = true;
        }
        birthdayDialog.show();
        // The listener reads the babyInfo field at selection time, so a date lands in whichever
        // baby copy is current then.
        birthdayDialog.setDialogListener(new BirthdayPickerDialog.DialogListener() {
            @Override
            public void onDismiss() {
                isBirthdayPickerShowing = false;
            }

            @Override
            public void onDateSelected(String birth) {
                // A date picked before any baby is loaded or added is dropped and the field is not updated.
                if (babyInfo != null) {
                    babyInfo.birthday = birth;
                    mBabyBirthdayTv.setText(birth);
                }
            }
        });
    }

    private void bindNickNameWatcher() {
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (babyInfo == null) {
                    return;
                }
                // Only user typing is copied. Text set while the field lacks focus, such as by
                // showBabyInfo, is not written back.
                if (mBabyNickNameEt.hasFocus()) {
                    babyInfo.nickName = mBabyNickNameEt.getText().toString().trim();
                }
            }
        };
        // The watcher is attached only while the field has focus and removed when focus leaves, so
        // it is never registered twice. For example, focus is gained, typing " Bao " stores "Bao",
        // and losing focus detaches the watcher.
        mBabyNickNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBabyNickNameEt.addTextChangedListener(watcher);
                } else {
                    mBabyNickNameEt.removeTextChangedListener(watcher);
                }
            }
        });
    }

    /**
     * With no baby loaded or added the sheet never opens, so babyInfo is not null inside the click handler.
     */
    private void showSexPicker() {
        if (babyInfo == null) {
            return;
        }
        // Each item's tag is the sex code as a string, and the click handler parses it back. For
        // example, tag "1" sets sex 1 and sexName 男, which is then shown in the sex field.
        final QMUIBottomSheet.BottomListSheetBuilder builder =
                new QMUIBottomSheet.BottomListSheetBuilder(MyAccountInfoActivity.this);
        builder.setTitle("宝宝性别");
        builder.addItem("女", "0");
        builder.addItem("男", "1");
        builder.addItem("其他", "2");
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                switch (Integer.parseInt(tag)) {
                    case 0:
                        babyInfo.sex = 0;
                        babyInfo.sexName = "女";
                        break;
                    case 1:
                        babyInfo.sex = 1;
                        babyInfo.sexName = "男";
                        break;
                    case 2:
                        babyInfo.sex = 2;
                        babyInfo.sexName = "其他";
                        break;
                }
                mBabySexEt.setText(babyInfo.sexName);
            }
        });
        QMUIBottomSheet sheet = builder.build();
        sheet.show();
    }

    /**
     * Show Baby Info
     */
    @Override
    public void showBabyInfo(List<Baby> baby) {
        // Only the first baby in the list is used. A null or empty list, or a null first entry,
        // leaves the form and babyInfo unchanged.
        if (baby == null || baby.isEmpty() || baby.get(0) == null) {
            return;
        }
        // Reveals the baby form and hides the add-baby entry, the same switch the add-baby click
        // makes.
        mViewRegisterBabyFl.setVisibility(View.VISIBLE);
        mAddBabyTv.setVisibility(View.GONE);
        // Fields are copied into a new Baby, so later edits change babyInfo and not the object in
        // the presenter's list.
        babyInfo = new Baby();
        babyInfo.babyId = baby.get(0).babyId;
        babyInfo.sex = baby.get(0).sex;
        babyInfo.sexName = baby.get(0).sexName;
        babyInfo.nickName = baby.get(0).nickName;
        babyInfo.birthday = baby.get(0).birthday;
        babyInfo.remark = baby.get(0).remark;
        babyInfo.birthOrder = baby.get(0).birthOrder;
        babyInfo.birthOrderName = baby.get(0).birthOrderName;
        mBabyNickNameEt.setText(babyInfo.nickName);
        mBabyBirthdayTv.setText(babyInfo.birthday);
        mBabyRankEt.setText(babyInfo.birthOrderName);
        mBabySexEt.setText(babyInfo.sexName);
    }

    @Override
    public void showToast(int error) {
        ToastUtils.show(error);
    }

    @Override
    public void showNickName(String nickName) {
        mAccountNickNameEt.setText(nickName);
    }

    @Override
    public void showPhone(String phone) {
        mAccountPhoneEt.setText(phone);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_account_info;
    }

    @Override
    public void initTitleBar() {
        titleBar.setTitle("我的账号");
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
    }

    @Override
    public void initViews() {
        // 注册 EventBus
        EventBus.getDefault().register(this);
        presenter = new UserInfoPresenter();
        presenter.setView(this);
        // Loading starts only after setView, so the presenter's callbacks have a view to reach.
        // The retry in showLoadError repeats this same call.
        presenter.loadUserInfo(true);
    }

    @Override
    public void initData() {
        bindNickNameWatcher();
    }

    @Override
    public void showEmptyLoading() {
        mEmptyView.show(true);
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void showSaving() {
        showTip("修改中...");
    }

    @Override
    public void hideEmptyView() {
        mEmptyView.hide();
    }

    @Override
    public void showLoadError() {
        mEmptyView.show(false, getString(R.string.load_error),
                getString(R.string.check_internet),
                getString(R.string.retry_click), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loadUserInfo(true);
                    }
                });
    }

    @OnClick({R.id.account_change_btn, R.id.register_baby_birthday_tv, R.id.register_baby_sex_et,
            R.id.titlebar_left_btn, R.id.register_add_baby_tv})
    public void onViewClicked(View view) {
        // All five ids in the annotation arrive here and are told apart by view id.
        switch (view.getId()) {
            case R.id.titlebar_left_btn:
                finish();
                break;
            case R.id.account_change_btn:
                // Save does nothing until babyInfo has been set by showBabyInfo or add-baby. Phone
                // and nickname are sent trimmed.
                if (babyInfo != null) {
                    presenter.saveUserInfo(mAccountPhoneEt.getText().toString().trim(),
                            mAccountNickNameEt.getText().toString().trim(), babyInfo);
                }
                break;
            case R.id.register_baby_birthday_tv:
                showBirthdayPicker();
                break;
            case R.id.register_baby_sex_et:
                showSexPicker();
                break;
            case R.id.register_add_baby_tv:
                // Shows the baby form for a new first baby, ranked 老大 as at registration.
                mViewRegisterBabyFl.setVisibility(View.VISIBLE);
                mAddBabyTv.setVisibility(View.GONE);
                // A fresh Baby replaces any loaded one. This code leaves its sex, nickname and
                // birthday unset until the pickers or the watcher fill them.
                babyInfo = new Baby();
                babyInfo.birthOrder = 1;
                babyInfo.birthOrderName = "老大";
                mBabyRankEt.setText(babyInfo.birthOrderName);
                break;
        }
    }

    /**
     * 监听到退出登录的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginOut(LoginOutEvent event) {
        // Runs on the main thread. A logout event closes this screen only when it also asks for
        // pages to close.
        if (event.loginOut && event.closePage) {
            finish();
        }
    }

    @Override
    public void notifyLoginOut() {
        // This activity is itself registered, so the posted event also reaches receiveLoginOut and
        // finishes it; any other registered subscriber receives the event too.
        LoginOutEvent event = new LoginOutEvent();
        event.loginOut = true;
        event.closePage = true;
        EventBus.getDefault().post(event);
    }

    @Override
    public void showChangeSuccess() {
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(MyAccountInfoActivity.this)
                .setTitle(R.string.title_dialog).setMessage(R.string.change_user_info_success)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        EventBus.getDefault().post(new WelcomeNameEvent(true));
                        dialog.dismiss();
                        finish();
                    }
                }).create(R.style.QMUI_Dialog);
        // The dialog cannot be cancelled, so the user leaves only through 确定, which posts
        // WelcomeNameEvent(true) and closes the screen.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销 EventBus
        EventBus.getDefault().unregister(this);
        // Releases the view that setView attached in initViews.
        presenter.detachView();
    }
}
