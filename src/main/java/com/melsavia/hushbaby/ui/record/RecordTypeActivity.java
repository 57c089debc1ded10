/*
 * Shows the record types in a three-column grid loaded by RecordTypeListPresenter, and opens the
 * matching record screen when a type is tapped. The date received through start is kept and
 * forwarded to each screen opened from the grid. The activity registers with EventBus in initViews
 * and unregisters in onDestroy, and it closes itself on a logout-and-close event or a refresh
 * event. Coming back from the membership screen with a pay_success flag reloads the list.
 */
package com.melsavia.hushbaby.ui.record;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.model.RecordItem;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.model.event.RefreshListEvent;
import com.melsavia.hushbaby.ui.account.user.MemberInfoActivity;
import com.melsavia.hushbaby.utils.ToastUtils;
import com.melsavia.hushbaby.widget.recyclerview.EasyRecyclerView;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseRecyclerAdapter;
import com.melsavia.hushbaby.widget.recyclerview.swipe.OnRetryRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordTypeActivity extends BaseActivity implements RecordTypeListContract.RecordTypeListView, BaseRecyclerAdapter.OnItemClickListener {
    private RecordTypeListPresenter presenter;
    /**
     * Date string read from the "select_date" extra. It is forwarded unchanged and is null when
     * the extra is absent.
     */
    private String selectDate;
    @BindView(R.id.recycler_view)
    EasyRecyclerView mRecyclerView;
    protected BaseRecyclerAdapter<RecordItem> adapter;

    /**
     * Puts the date under the same key that initViews reads back.
     */
    public static void start(Context context, String selectDate){
        Intent intent = new Intent(context, RecordTypeActivity.class);
        intent.putExtra("select_date", selectDate);
        context.startActivity(intent);
    }

    @Override
    public void showRecordTypes(List<RecordItem> items) {
        adapter.clear();
        adapter.addAll(items);
    }

    @Override
    public void showMessage(int msgId) {
        ToastUtils.show(msgId);
    }

    @Override
    public void onItemClick(int position) {
        RecordItem item = adapter.getItem(position);
        if (item != null){
            // Types 1 and 2 open RecordActivity, 3 and 4 open FeedingActivity, and 10 and 11 open
            // ExcretionActivity. Any other type does nothing. In the first two pairs the boolean
            // is true only for the lower value, for example type 3 passes true and type 4 passes
            // false.
            switch (item.type){
                case 1:
                case 2:
                    RecordActivity.startForCategory(this, item.id, item.name, item.unit, item.type == 1, selectDate);
                    break;
                case 3:
                case 4:
                    FeedingActivity.start(this, item.id, item.name, item.type == 3, selectDate);
                    break;
                case 10:
                case 11:
                    ExcretionActivity.start(this, item.id, item.name, selectDate);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_type;
    }

    @Override
    public void initTitleBar() {
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
        titleBar.setTitle("记录类型");
    }

    @Override
    public void initViews() {
        // Registering before any load means the logout and refresh events are received from the
        // start; onDestroy unregisters.
        EventBus.getDefault().register(this);
        selectDate = getIntent().getStringExtra("select_date");
        presenter = new RecordTypeListPresenter();
        presenter.setView(this);
    }

    @Override
    public void initData() {
        // The adapter must exist before loadRecordTypes is called, because showRecordTypes,
        // showEmpty and showLoadError clear or fill it.
        adapter = new RecordTypeAdapter(this);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapterWithProgress(adapter);
        presenter.loadRecordTypes();
    }

    @Override
    public void showLoadError() {
        adapter.clear();
        mRecyclerView.showError();
        // Retry reloads through the same presenter call as the first load.
        mRecyclerView.setRetryRefreshListener(new OnRetryRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadRecordTypes();
            }
        });
    }

    @Override
    public void showLoginRequired() {
        // Because both flags are set, receiveLoginOut finishes this activity when the event is
        // delivered.
        LoginOutEvent event = new LoginOutEvent();
        event.loginOut = true;
        event.closePage = true;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code passed to MemberInfoActivity.startForResult in
        // onViewClicked. The list reloads only for an OK result whose pay_success extra is true.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null){
            if (data.getBooleanExtra("pay_success", false)){
                presenter.loadRecordTypes();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.clear();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }

    @OnClick({R.id.titlebar_left_btn, R.id.to_member_view_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn:
                finish();
                break;
            case R.id.to_member_view_btn:
                MemberInfoActivity.startForResult(this, 1000);
                break;
        }
    }

    @Override
    public void showEmpty() {
        adapter.clear();
        mRecyclerView.showEmpty();
    }

    @Override
    public void showTokenExpired() {
        mRecyclerView.showNoLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginOut(LoginOutEvent event){
        if (event.loginOut && event.closePage){
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefreshList(RefreshListEvent event){
        // A refresh event closes this screen rather than reloading its list.
        if (event.refresh){
            finish();
        }
    }
}
