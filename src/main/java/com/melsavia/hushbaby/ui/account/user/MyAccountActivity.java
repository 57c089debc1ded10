/*
 * Shows and edits the account's nickname and phone and a list of babies, and saves them through
 * UserInfoPresenter. initData sets up the list and asks the presenter to load. showBabyInfo fills
 * both the adapter and babyList, and they must stay in the same order because every edit callback
 * indexes both by row position. Edits write stored values into babyList and display labels onto
 * the adapter's items. Saving sends one baby per presenter call: showChangeSuccess starts the next
 * send and shows a closing dialog after the last one.
 */
package com.melsavia.hushbaby.ui.account.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.model.Baby;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.ui.account.login.BabyAdapter;
import com.melsavia.hushbaby.utils.ToastUtils;
import com.melsavia.hushbaby.widget.dialog.BirthdayPickerDialog;
import com.melsavia.hushbaby.widget.recyclerview.ScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAccountActivity extends BaseActivity implements UserInfoContract.UserInfoView {
    @BindView(R.id.account_nick_name_et) EditText mAccountNickNameEt;
    @BindView(R.id.account_phone_et) EditText mAccountPhoneEt;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.empty_view) QMUIEmptyView mEmptyView;

    private UserInfoPresenter presenter;
    /**
     * Holds the displayed rows parallel to babyList; adding, clearing or reordering one without
     * the other breaks the position lookups in adapterListener.
     */
    private BabyAdapter adapter;

    /**
     * Created on the first birthday tap and reused after that.
     */
    private BirthdayPickerDialog editDialog;
    private List<Baby> babyList = new ArrayList<>();
    private boolean editing = false;
    /** The babies Save has still to send: user/info/update carries one baby per call. */
    private List<Baby> unsavedBabies = new ArrayList<>();

    @Override
    public void showBabyInfo(List<Baby> babyInfos) {
        // A null or empty result keeps the rows already on screen.
        if (babyInfos != null && babyInfos.size() > 0){
            // Both lists are cleared before refilling, so row positions line up again.
            adapter.clear();
            babyList.clear();
            adapter.addAll(babyInfos);
            babyList.addAll(babyInfos);
        }
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.show(resId);
    }

    @Override
    public void showNickName(String nickName) {
        mAccountNickNameEt.setText(nickName);
    }

    @Override
    public void showPhone(String mobile) {
        mAccountPhoneEt.setText(mobile);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    public void initTitleBar() {
        titleBar.setTitle("我的账号");
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
    }

    @Override
    public void initViews() {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new UserInfoPresenter();
        presenter.setView(this);
    }

    @Override
    public void initData() {
        ScrollLinearLayoutManager layoutManager = new ScrollLinearLayoutManager(this);
        // Scrolling is turned off, so the list itself never scrolls.
        layoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        // adapterListener is a field initialiser, so it is already set when initData runs.
        adapter = new BabyAdapter(this,adapterListener);
        mRecyclerView.setAdapter(adapter);
        presenter.loadUserInfo(true);
    }

    @Override
    public void showEmptyLoading() {
        mEmptyView.show(true);
    }

    @Override
    public void showSaving() {
        // The tip stays up until hideLoading dismisses it.
        showTip("修改中...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.clear();
        babyList.clear();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }

    @OnClick({R.id.titlebar_left_btn, R.id.account_change_btn, R.id.account_add_baby_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn:
                this.finish();
                break;
            case R.id.account_add_baby_tv:
                // At most three babies can be added.
                if (adapter.getCount() > 2){
                    return;
                }
                // A blank Baby is appended to both lists at the same position, so later edits to
                // the new row find it in babyList.
                Baby baby = new Baby();
                babyList.add(baby);
                adapter.add(baby);
                break;
            case R.id.account_change_btn:
                // Snapshots the current babies, so rows added while a save is running are not sent
                // in that round. If babyList is empty, nothing is sent and no dialog appears.
                unsavedBabies = new ArrayList<>(babyList);
                saveNextBaby();
                break;
        }
    }

    /** Sends the next unsaved baby with the account; false when none is left. */
    private boolean saveNextBaby() {
        if (unsavedBabies.isEmpty()) {
            return false;
        }
        // Phone and nickname are read from the fields on every send. remove(0) keeps the list
        // order, so the first row is saved first.
        presenter.saveUserInfo(mAccountPhoneEt.getText().toString(), mAccountNickNameEt.getText().toString(), unsavedBabies.remove(0));
        return true;
    }

    @Override
    public void hideLoading() {
        dismissTip();
    }

    @Override
    public void hideEmptyView() {
        mEmptyView.hide();
    }

    @Override
    public void showLoadError() {
        // The retry action repeats the initial load.
        mEmptyView.show(false, getString(R.string.load_error), getString(R.string.check_internet), getString(R.string.retry_click), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadUserInfo(true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginOut(LoginOutEvent event){
        if (event.loginOut && event.closePage){
            finish();
        }
    }


    private BabyAdapter.BabyItemListener adapterListener = new BabyAdapter.BabyItemListener() {
        @Override
        public void onBirthdayClick(final int position) {
            if (editDialog == null){
                editDialog = new BirthdayPickerDialog(context);
            }
            if (!editing){
                editing = true;
            }
            editDialog.show();
            // The listener is replaced on every open, so the date is written to the row that was
            // tapped this time.
            editDialog.setDialogListener(new BirthdayPickerDialog.DialogListener() {
                @Override
                public void onDateSelected(String date) {
                    // The birthday is written to both lists, and refreshItem redraws the row.
                    babyList.get(position).birthday = date;
                    adapter.getItem(position).birthday = date;
                    adapter.refreshItem(position);
                }

                @Override
                public void onDismiss() {
                    editing = false;
                }
            });
        }

        @Override
        public void onSexClick(final int position) {
            QMUIBottomSheet.BottomListSheetBuilder
                    builder = new QMUIBottomSheet.BottomListSheetBuilder(MyAccountActivity.this);
            builder.setTitle("宝宝性别");
            // Each tag equals the sex code stored on the baby; for example, picking "男" gives tag
            // "1", so the baby's sex becomes 1.
            builder.addItem("女", "0");
            builder.addItem("男", "1");
            builder.addItem("其他", "2");
            builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                @Override
                public void onClick(QMUIBottomSheet dialog, View itemView, int position1, String tag) {
                    dialog.dismiss();
                    // The numeric code goes into babyList, and the matching label goes onto the
                    // adapter item for display.
                    switch (Integer.parseInt(tag)) {
                        case 0:
                            babyList.get(position).sex = 0;
                            adapter.getItem(position).sexName = "女";
                            adapter.refreshItem(position);
                            break;
                        case 1:
                            babyList.get(position).sex = 1;
                            adapter.getItem(position).sexName = "男";
                            adapter.refreshItem(position);
                            break;
                        case 2:
                            babyList.get(position).sex = 2;
                            adapter.getItem(position).sexName = "其他";
                            adapter.refreshItem(position);
                            break;
                    }
                }
            });
            builder.build().show();
        }

        @Override
        public void onNickNameChanged(int position, String name) {
            // Only babyList is updated here.
            babyList.get(position).nickName = name;
        }

        @Override
        public void onRankClick(final int position) {
            QMUIBottomSheet.BottomListSheetBuilder
                    builder = new QMUIBottomSheet.BottomListSheetBuilder(MyAccountActivity.this);
            builder.setTitle("宝宝排行");
            // Tags 1 to 3 are stored directly as birthOrder.
            builder.addItem("老大", "1");
            builder.addItem("老二", "2");
            builder.addItem("老三", "3");
            builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                @Override
                public void onClick(QMUIBottomSheet dialog, View itemView, int position1, String tag) {
                    dialog.dismiss();
                    switch (Integer.parseInt(tag)) {
                        case 1:
                            babyList.get(position).birthOrder = 1;
                            adapter.getItem(position).birthOrderName = "老大";
                            adapter.refreshItem(position);
                            break;
                        case 2:
                            babyList.get(position).birthOrder = 2;
                            adapter.getItem(position).birthOrderName = "老二";
                            adapter.refreshItem(position);
                            break;
                        case 3:
                            babyList.get(position).birthOrder = 3;
                            adapter.getItem(position).birthOrderName = "老三";
                            adapter.refreshItem(position);
                            break;
                    }
                }
            });
            builder.build().show();
        }
    };

    @Override
    public void notifyLoginOut() {
        // Posts a logout event that closes pages; because this activity is registered, its own
        // receiveLoginOut finishes it.
        LoginOutEvent event = new LoginOutEvent();
        event.loginOut = true;
        event.closePage = true;
        EventBus.getDefault().post(event);
    }

    /**
     * Each saved baby starts the next one. After the last, the dialog shows; it cannot be
     * cancelled, so confirming the success message is the only way out, and it closes the screen.
     */
    @Override
    public void showChangeSuccess() {
        // For example, with two babies: the click sends baby 0, this callback sends baby 1, and
        // the next callback finds the list empty and shows the dialog.
        if (saveNextBaby()) {
            return;
        }
        QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.title_dialog)
                .setMessage(R.string.change_user_info_success)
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
}
