/*
 * Runs the settings screen. It builds a grouped list with about, check-update, clear-cache and
 * alarm-switch items, and it drives the app update flow. UpdatePresenter reports back through the
 * SettingView methods. When the user confirms an update, showUpdateInfo stores the download URL
 * and the force flag in fields. startUpdate then downloads at once below Android M, or after the
 * storage permission is granted on newer versions. A permanently denied permission leads to a
 * dialog that opens the system settings, and returning from there calls startUpdate again. The
 * EventBus registration in initViews is paired with the unregistration in onDestroy, and an
 * install event closes the screen.
 */
package com.melsavia.hushbaby.ui.account.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.UpdateInfo;
import com.melsavia.hushbaby.model.event.InstallAppEvent;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.ui.permission.PermissionRationale;
import com.melsavia.hushbaby.ui.update.UpdateManager;
import com.melsavia.hushbaby.utils.AppContextHolder;
import com.melsavia.hushbaby.utils.CacheUtils;
import com.melsavia.hushbaby.utils.worker.AlarmHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySettingActivity extends BaseActivity implements SettingContract.SettingView {

    @BindView(R.id.setting_list)
    QMUIGroupListView mSettingGroupListView;

    /**
     * Copied from the update info when the user taps 更新. When it is true, the screen closes once
     * the download has been started.
     */
    private boolean forceUpdate = false;

    /**
     * Created and given this view in initViews, and detached in onDestroy.
     */
    private UpdatePresenter updatePresenter;

    /**
     * Stays null until an update is confirmed. startUpdate does nothing while it is empty.
     */
    private String updateUrl;

    public static void start(Context context) {
        Intent starter = new Intent(context, MySettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_setting;
    }

    @Override
    public void initTitleBar() {
        titleBar.setTitle(R.string.my_setting);
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
    }

    @Override
    public void initViews() {
        // Registered here and unregistered in onDestroy. This is needed for receiveInstallAppMsg.
        EventBus.getDefault().register(this);
        // The view must be set before checkUpdate runs, because checkUpdate calls showLoading on
        // it without a null check.
        updatePresenter = new UpdatePresenter();
        updatePresenter.setView(this);
    }

    @Override
    public void initData() {
        String cacheSize;
        // If measuring the cache fails, the item shows "0KB" instead of aborting the list build.
        try {
            cacheSize = CacheUtils.getCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
            cacheSize = "0KB";
        }
        final QMUICommonListItemView clearCacheItem = mSettingGroupListView.createItemView(null, getResources().getString(R.string.clear_cache),
                cacheSize, 1, 3, QMUIResHelper.getAttrDimen(this, R.attr.qmui_list_item_height));
        final QMUICommonListItemView alarmItem = mSettingGroupListView.createItemView("闹钟开关");
        alarmItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        // The initial state is set before the listener is attached, so setting it does not call
        // enable or disable.
        alarmItem.getSwitch().setChecked(AlarmHelper.isEnabled());
        alarmItem.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle immediately turns the alarm on or off through AlarmHelper, with no
                // confirmation step.
                if (isChecked) {
                    AlarmHelper.enable();
                } else {
                    AlarmHelper.disable();
                }
            }
        });
        // The items appear in the order they are added. The alarm item gets a null click listener
        // because its switch handles the interaction.
        QMUIGroupListView.newSection(this)
                .addItemView(mSettingGroupListView.createItemView(getResources().getString(R.string.about_us)), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AboutUsActivity.start(MySettingActivity.this);
                    }
                })
                .addItemView(mSettingGroupListView.createItemView(getResources().getString(R.string.check_update)), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updatePresenter.checkUpdate();
                    }
                })
                .addItemView(clearCacheItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The cache is cleared before the dialog appears. The detail text is reset
                        // to "0KB" rather than measured again. Confirming the dialog also closes
                        // this screen, because showMessageDialog finishes the activity.
                        CacheUtils.clearCache(MySettingActivity.this);
                        showMessageDialog(R.string.clear_success);
                        clearCacheItem.setDetailText("0KB");
                    }
                })
                .addItemView(alarmItem, null)
                .addTo(mSettingGroupListView);
    }


    @OnClick(R.id.titlebar_left_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn: {
                MySettingActivity.this.finish();
                break;
            }
        }
    }


    private void startUpdate() {
        // A null or empty URL makes this a no-op, for example when the user returns from settings
        // before confirming any update.
        if (!TextUtils.isEmpty(updateUrl)) {
            // Below Android M there are no runtime permissions, so the download starts right away.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                UpdateManager.getInstance().init(MySettingActivity.this);
                UpdateManager.getInstance().download(updateUrl);
                // For a forced update this branch also posts a LoginOutEvent with loginOut set
                // before closing the screen.
                if (forceUpdate) {
                    LoginOutEvent loginOutEvent = new LoginOutEvent();
                    loginOutEvent.loginOut = true;
                    EventBus.getDefault().post(loginOutEvent);
                    MySettingActivity.this.finish();
                }
            } else {
                // Asks for the storage permission, showing a rationale when one is needed. A grant
                // starts the download. A denial shows a dialog only when the user has chosen never
                // to be asked again; otherwise nothing happens.
                AndPermission.with(this)
                        .runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE") //这里设置我们需要的权限
                        .rationale(new PermissionRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                //接下来很愉快的就是下载文件了 先获取下载链接 然后下载就好了
                                UpdateManager.getInstance().init(MySettingActivity.this);
                                UpdateManager.getInstance().download(updateUrl);
                                if (forceUpdate) {
                                    MySettingActivity.this.finish();
                                }
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // In this case the permission can no longer be requested in the
                                // app and must be granted from the system settings.
                                if (AndPermission.hasAlwaysDeniedPermission(MySettingActivity.this, permissions)) {
                                    showPermissionDeniedDialog(MySettingActivity.this, permissions);
                                }
                            }
                        })
                        .start();
            }
        }
    }

    private void openPermissionSetting() {
        // Opens the app's permission settings. When the user comes back, startUpdate runs again
        // with the stored updateUrl and forceUpdate and asks for the permission again.
        AndPermission.with(this)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                        startUpdate();
                    }
                })
                .start();
    }

    public void showPermissionDeniedDialog(final Context context, final List<String> permissions) {
        // Lists the readable names of the denied permissions, one per line, inside the message.
        String message = context.getString(
                R.string.message_permission_always_failed,
                TextUtils.join("\n", Permission.transformText(context, permissions)));
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.setting, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        openPermissionSetting();
                        dialog.dismiss();
                    }
                }).create(R.style.QMUI_Dialog);
        // Making the dialog non-cancelable forces the user to choose either cancel or settings.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showUpdateInfo(final UpdateInfo userInfo) {
        // The message is built as subTitle + "<br>" + content. For example, subTitle "v2" and
        // content "fixes" give "v2<br>fixes", which UpdateDialogBuilder renders as two lines. If
        // both are empty, the message is empty.
        String title = userInfo.title;
        String message = "";
        if (!TextUtils.isEmpty(userInfo.content)) {
            message = userInfo.content;
        }
        if (!TextUtils.isEmpty(userInfo.subTitle)) {
            message = userInfo.subTitle + "<br>" + message;
        }
        UpdateDialogBuilder dialogBuilder = new UpdateDialogBuilder(this, title, message);
        dialogBuilder.addAction("更新", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                // The URL and force flag are stored only when the user taps, so startUpdate and
                // any retry after the settings screen use these values.
                updateUrl = userInfo.href;
                forceUpdate = userInfo.forceUpdate;
                startUpdate();
            }
        });
        // A forced update gets no cancel action. Since onBuildContent also makes the dialog
        // non-cancelable, 更新 is the only way out.
        if (!userInfo.forceUpdate) {
            dialogBuilder.addAction("取消", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            });
        }
        dialogBuilder.create(R.style.QMUI_Dialog).show();

    }


    @Override
    public void showMessageDialog(int resourceId) {
        // The confirm action closes this activity as well, so every message shown here ends the
        // settings screen once acknowledged. This includes the clear-success, latest-version and
        // network-error messages.
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.title_dialog)
                .setMessage(resourceId)
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        MySettingActivity.this.finish();
                    }
                }).create(R.style.QMUI_Dialog);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void showLoading() {
        // The presenter calls showLoading before the request and hideLoading when a result or an
        // error arrives.
        showTip("检查中...");
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    /**
     * Builds the update dialog's content: a padded vertical layout with a title row that has a
     * bottom border, and the HTML-rendered message below it.
     */
    class UpdateDialogBuilder extends QMUIDialog.AutoResizeDialogBuilder {

        private Context context;

        private String message;

        private String title;

        public UpdateDialogBuilder(Context context, String title, String message) {
            super(context);
            this.context = context;
            this.title = title;
            this.message = message;
        }

        @Override
        public View onBuildContent(QMUIDialog dialog, final ScrollView parent) {
            // Setting this here makes every update dialog impossible to dismiss with back or an
            // outside tap, whether or not the update is forced.
            dialog.setCancelable(false);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // 20dp of padding on all four sides of the content.
            int size = QMUIDisplayHelper.dp2px(context, 20);
            linearLayout.setPadding(size, size, size, size);
            // 标题
            TextView titleTv = new TextView(context);
            QMUIViewHelper.setBackgroundKeepingPadding(titleTv, QMUIResHelper.getAttrDrawable(context, R.attr.qmui_list_item_bg_with_border_bottom));
            // The title row is fixed at 50dp high, with a 15dp gap below it.
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dpToPx(50));
            titleParams.bottomMargin = QMUIDisplayHelper.dp2px(AppContextHolder.getContext(), 15);
            titleTv.setLayoutParams(titleParams);
            titleTv.setText(title);
            linearLayout.addView(titleTv);
            TextView contentTv = new TextView(context);
            contentTv.setLineSpacing(QMUIDisplayHelper.dp2px(AppContextHolder.getContext(), 4), 1.f);
            contentTv.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_858C96));
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentTv.setLayoutParams(contentParams);
            // Html.fromHtml turns the "<br>" added in showUpdateInfo into a line break.
            contentTv.setText(Html.fromHtml(message));
            linearLayout.addView(contentTv);
            return linearLayout;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match the registration in initViews, then detaches the
        // presenter.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        updatePresenter.detachView();
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveInstallAppMsg(InstallAppEvent event) {
        if (event.installed) {
            MySettingActivity.this.finish();
        }
    }
}
