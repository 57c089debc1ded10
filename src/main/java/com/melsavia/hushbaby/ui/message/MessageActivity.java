/*
 * Shows the user's message inbox as a paged list backed by MessagePresenter, which reports back
 * through the MessageView methods. The activity keeps its own messages list in step with the
 * adapter, adding, removing and clearing at the same indices, so that clear-all can pass every
 * shown message to deleteAll. Handling a type 1 message opens ExcretionActivity and remembers the
 * row. When a successful HandleSuccessEvent later arrives on EventBus, that message is deleted on
 * the server and its row is removed locally. The EventBus registration made in initViews is undone
 * in onDestroy.
 */
package com.melsavia.hushbaby.ui.message;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.MessageItem;
import com.melsavia.hushbaby.model.event.HandleSuccessEvent;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.base.BaseListActivity;
import com.melsavia.hushbaby.ui.account.user.MemberInfoActivity;
import com.melsavia.hushbaby.ui.record.ExcretionActivity;
import com.melsavia.hushbaby.utils.DateUtils;
import com.melsavia.hushbaby.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends BaseListActivity<MessageItem> implements MessageContract.MessageView {
    private MessagePresenter presenter;

    /**
     * This is the last page shown. onLoadMore requests pageNum + 1, and pageNum only advances
     * when a later page actually arrives in showList, so a failed load-more retries the same page.
     */
    private int pageNum = 1;

    /**
     * Mirror of the adapter's rows. Every add, remove or clear on the adapter is matched here so
     * that indices stay equal.
     */
    private List<MessageItem> messages = new ArrayList<>();
    /**
     * Row waiting for a handle result, or -1 when there is none. The handle listener sets it, and
     * it is reset once the matching success event is consumed.
     */
    private int pendingPosition = -1;
    private MessageAdapter.HandleListener handleListener = new MessageAdapter.HandleListener() {
        @Override
        public void onHandle(int position, String messageId, int type, String time) {
            // Only type 1 messages have a handle action. time is the message time,
            // which is parsed into the record time.
            if (type == 1) {
                ExcretionActivity.start(MessageActivity.this, "0", "嘘嘘", DateUtils.parseTime(time));

                // The position is kept so the later success event can find which row to delete and
                // remove.
                pendingPosition = position;
            }
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);

        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initTitleBar() {
        titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);

        titleBar.setTitle(R.string.message);
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);

        presenter = new MessagePresenter();

        presenter.setView(this);
        // setType also reads the user id at this moment, so it must run before any loadMessages
        // call.
        presenter.setType("2");
    }

    @Override
    public void initData() {
        adapter = new MessageAdapter(this);

        setupRecyclerView(false, true);

        recyclerView.addDivider(ContextCompat.getColor(this, R.color.color_a0a0a0), 1, 0, 0);

        ((MessageAdapter) adapter).setHandleListener(handleListener);

        presenter.loadMessages(1);
    }

    @Override
    public void onRefresh() {
        presenter.loadMessages(1);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one shown. See pageNum for why a failed request asks
        // for the same page again.
        presenter.loadMessages(pageNum + 1);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void notifyLogout() {
        LoginOutEvent outEvent = new LoginOutEvent();

        // closePage is set, so this activity's own receiveLoginOut, registered on the same bus,
        // finishes it.
        outEvent.loginOut = true;
        outEvent.closePage = true;

        EventBus.getDefault().post(outEvent);
    }

    @Override
    public void showNoLogin() {
        recyclerView.showNoLogin();
    }

    @OnClick({R.id.titlebar_left_btn, R.id.titlebar_right_txt_btn, R.id.to_member_view_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn:
                finish();

                break;
            case R.id.titlebar_right_txt_btn:
                // 删除所有消息确认弹窗
                QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle(R.string.title_dialog)
                        .setMessage(R.string.confirm_delete_current_message)
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();

                                // Sends the ids of every message in the mirror list. The presenter
                                // clears the screen right away, before the server answers.
                                presenter.deleteAll(messages);
                            }
                        })
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .create(R.style.QMUI_Dialog);

                // Not cancelable, so the dialog closes only through one of its two actions.
                dialog.setCancelable(false);

                dialog.show();

                break;
            case R.id.to_member_view_btn:
                // Request code 1000 is the one onActivityResult checks for.
                MemberInfoActivity.startForResult(this, 1000);

                break;
        }
    }

    @Override
    public void showListError(boolean byRequest) {
        // With byRequest true (page one), the rows are replaced by the error view and its retry
        // hook. With false (a later page), load-more is only paused and the rows already shown
        // stay.
        if (byRequest) {
            adapter.clear();

            recyclerView.showError();
            recyclerView.setRetryRefreshListener(this);
        } else {
            adapter.pauseMore();
        }
    }

    @Override
    public void showList(List<MessageItem> list, int size, boolean byRequest) {
        if (byRequest) {
            adapter.clear();

            messages.clear();

            pageNum = 1;

            titleBar.setRightBtnText(R.string.clear_all);
            titleBar.setRightBtnClickAble(true);
        } else {
            pageNum++;
        }

        adapter.addAll(list);
        messages.addAll(list);

        // With 30 items per page and a size of 45, page one leaves 30 < 45, so more can load. Page
        // two brings the count to 45, and load-more stops.
        if (adapter.getCount() >= size) {
            adapter.stopMore();
        }
    }

    @Override
    public void showEmptyList(boolean byRequest) {
        if (byRequest) {
            adapter.clear();

            recyclerView.showEmpty();
        } else {
            adapter.stopMore();
        }
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.show(resId);
    }

    @Override
    public void clearList(boolean byRequest) {
        // clearList(false) does nothing. It comes from the single-message delete after handling,
        // whose row has already been removed locally.
        if (byRequest) {
            messages.clear();

            adapter.clear();

            recyclerView.showEmpty();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000) {
            // The first page is reloaded only when the result carries pay_success true. A
            // cancelled result or missing data changes nothing.
            if (resultCode == RESULT_OK && data != null) {
                boolean payResult = data.getBooleanExtra("pay_success", false);

                if (payResult) {
                    presenter.loadMessages(1);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        adapter.clear();
        messages.clear();

        presenter.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHandleMessageSuccess(HandleSuccessEvent handleSuccessEvent) {
        if (handleSuccessEvent.success) {
            if (pendingPosition != -1 && pendingPosition < adapter.getCount()) {
                // The message id is read before the row is removed, because removal shifts the
                // rows after it. The bound check covers a list that has shrunk since the position
                // was stored, for example after a refresh.
                presenter.deleteMessages(new String[] { adapter.getItem(pendingPosition).messageId }, false);

                adapter.remove(pendingPosition);
                messages.remove(pendingPosition);
                pendingPosition = -1;

                adapter.notifyDataChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLoginOut(LoginOutEvent event) {
        // Finishes only when both flags are set, as in the event notifyLogout posts.
        if (event.loginOut && event.closePage) {
            finish();
        }
    }
}
