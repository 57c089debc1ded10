/*
 * Shows the user's profile on the "mine" tab and sends taps on to the login, account, membership,
 * introduction, settings and share screens. initViews registers the fragment on the default
 * EventBus and creates a ProfilePresenter bound to it. initData then asks that presenter to load
 * the profile, and the results come back through the ProfileView callbacks such as showNickname,
 * showMembership, showUserContent, showLoginPrompt and onSessionExpired. Login, logout and payment
 * events on the bus lead to reloads or to the session-expiry dialog. onDestroyView undoes the
 * subscription and the presenter binding that initViews set up.
 */
package com.melsavia.hushbaby.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.model.event.PaySuccessEvent;
import com.melsavia.hushbaby.base.BaseFragment;
import com.melsavia.hushbaby.ui.account.login.LoginActivity;
import com.melsavia.hushbaby.ui.account.setting.MySettingActivity;
import com.melsavia.hushbaby.ui.account.soft.SoftwareIntroductionNewActivity;
import com.melsavia.hushbaby.ui.account.user.MemberInfoActivity;
import com.melsavia.hushbaby.ui.account.user.MyAccountInfoActivity;
import com.melsavia.hushbaby.ui.wechat.MyShareActivity;
import com.melsavia.hushbaby.utils.ToastUtils;
import com.melsavia.hushbaby.widget.titlebar.TitleBarView;
import com.melsavia.hushbaby.widget.useritem.UserItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页我的fragment
 */
public class TabMineFragment extends BaseFragment implements ProfileContract.ProfileView {

    /**
     * TabMineFragment_ViewBinding fills these fields when the layout is bound and sets them back
     * to null in unbind, so they can only be used between the two.
     */
    @BindView(R.id.common_toolbar)
    TitleBarView mTitleBarView;
    @BindView(R.id.user_head_iv)
    ImageView mUserHeadIv;
    @BindView(R.id.user_account_tv)
    TextView mUserAccountTv;
    @BindView(R.id.user_time_tv)
    TextView mUserTimeTv;
    @BindView(R.id.user_nick_name_tv)
    TextView mUserNickNameTv;
    @BindView(R.id.user_exit_uiv)
    UserItemView mUserExitUiv;

    private ProfilePresenter presenter;
    /**
     * Keeps the last session-expiry dialog so that onSessionExpired can tell whether one is still
     * on screen.
     */
    private QMUIDialog sessionExpiredDialog;

    @Override
    public void showNickname(String nickname) {
        mUserNickNameTv.setText(nickname);
    }

    @Override
    public void showAccount(String account) {
        mUserAccountTv.setText(account);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_mine;
    }

    /**
     * initData calls presenter.loadProfile, so presenter must be created here before initData
     * runs.
     */
    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        presenter = new ProfilePresenter();
        presenter.setView(this);
    }

    @Override
    public void initData() {
        mTitleBarView.setTitle("我的");
        presenter.loadProfile();
    }

    /**
     * Left empty because the profile is already loaded in initData.
     */
    @Override
    protected void lazyLoad() {

    }


    @Override
    public void showErrorMessage(int errorMessageRes) {
        ToastUtils.show(errorMessageRes);
    }

    /**
     * Hides or shows the whole content view along with the title bar. The null check covers calls
     * that come before the content view exists.
     */
    @Override
    public void setTitleBarVisible(boolean visibility) {
        super.setTitleBarVisible(visibility);
        if(getContentView()!=null){
            getContentView().setVisibility(visibility?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void showMembership(String formatTime) {
        mUserTimeTv.setText(formatTime);
    }

    /**
     * The early return keeps to one dialog at a time, so repeated expiry signals, for example
     * several kick-out events, do not stack dialogs.
     */
    @Override
    public void onSessionExpired() {
        if (sessionExpiredDialog != null && sessionExpiredDialog.isShowing()) return;
        sessionExpiredDialog = new QMUIDialog.MessageDialogBuilder(getSupportActivity())
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.kick_out_tips)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                LoginActivity.start(getSupportActivity());
                            }
                        }
                )
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog);
        // Back presses and outside taps do not close the dialog, so the user has to pick one of
        // its two actions.
        sessionExpiredDialog.setCancelable(false);
        sessionExpiredDialog.show();
    }

    /**
     * Account and member center need a logged-in user and open login otherwise. The avatar only
     * reacts when the user is logged out. Introduction, settings and share open in either state.
     */
    @OnClick({R.id.user_head_cv, R.id.user_exit_uiv, R.id.user_my_account_uiv, R.id.user_member_center_uiv,
            R.id.user_software_introduction_uiv, R.id.user_my_setting_uiv, R.id.user_share_uiv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_exit_uiv:
                // Logout asks for confirmation first. Cancelling only closes the dialog.
                QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(getSupportActivity())
                        .setTitle(R.string.title_dialog)
                        .setMessage(R.string.is_login_out)
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        // The screen switches to its logged-out look before
                                        // presenter.logout is called.
                                        showLoginPrompt();
                                        presenter.logout();
                                    }
                                }
                        )
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .create(R.style.QMUI_Dialog);
                dialog.setCancelable(false);
                dialog.show();
                break;
            // When the user is already logged in, a tap on the avatar does nothing.
            case R.id.user_head_cv:
                if(!presenter.isLoggedIn()){
                    LoginActivity.start(getSupportActivity());
                }
                break;
            case R.id.user_my_account_uiv:
                if(!presenter.isLoggedIn()){
                    LoginActivity.start(getSupportActivity());
                    return;
                }
                MyAccountInfoActivity.start(getSupportActivity());
                break;
            case R.id.user_member_center_uiv:
                if(!presenter.isLoggedIn()){
                    LoginActivity.start(getSupportActivity());
                    return;
                }
                MemberInfoActivity.start(getSupportActivity());
                break;
            case R.id.user_software_introduction_uiv:
                SoftwareIntroductionNewActivity.start(getSupportActivity());
                break;
            case R.id.user_my_setting_uiv:
                MySettingActivity.start(getSupportActivity());
                break;
            case R.id.user_share_uiv:
                MyShareActivity.start(getSupportActivity());
                break;

        }
    }


    /**
     * Runs on the main thread because every branch touches views or the activity. This also
     * receives the kick-out event that TabRecordFragment.notifyKickOut posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginSuccess(LoginOutEvent event) {
        // The branches are checked in order. Login success reloads the profile. Only a logout that
        // also carries kickOut clears the session and shows the expiry dialog. Any other event
        // finishes the host activity only when closeMain is set, and that branch is also reached
        // while presenter is still null.
        if (presenter != null && event.loginSuccess) {
            presenter.loadProfile();
        } else if (presenter != null && event.loginOut && event.kickOut) {
            presenter.logout();
            // If an expiry dialog is already showing, onSessionExpired returns at once, so
            // repeated kick-outs show it only once.
            onSessionExpired();
        } else if(event.closeMain){
            getSupportActivity().finish();
        }
    }

    /**
     * Events whose success flag is false are ignored. A successful payment calls refresh rather
     * than loadProfile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshMember(PaySuccessEvent event) {
        if (event.success) {
            presenter.refresh();
        }
    }

    /**
     * Undoes the hiding done by showLoginPrompt. The nickname text itself is set by showNickname.
     */
    @Override
    public void showUserContent() {
        mUserAccountTv.setVisibility(View.VISIBLE);
        mUserExitUiv.setVisibility(View.VISIBLE);
        mUserTimeTv.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to the logged-out look: the nickname field gets a fixed prompt, and the account,
     * membership-time and logout rows are hidden.
     */
    @Override
    public void showLoginPrompt() {
        mUserNickNameTv.setText("未登陆");
        mUserExitUiv.setVisibility(View.GONE);
        mUserTimeTv.setVisibility(View.GONE);
        mUserAccountTv.setVisibility(View.GONE);
    }

    /**
     * Once unregistered, the bus no longer delivers events to this fragment after its views are
     * gone. The presenter is then detached from this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }

}
