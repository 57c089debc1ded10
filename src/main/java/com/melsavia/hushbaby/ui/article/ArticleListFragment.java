/*
 * Shows a paged list of articles for one article code passed through newInstance's arguments.
 * initViews creates the presenter and gives it the code. initData builds the adapter and recycler
 * view, then tries lazyLoad, which fetches page 1 only once and only when the fragment is visible
 * and its views exist. Pull-to-refresh requests page 1 and load-more requests the page after
 * pageIndex. In the presenter's replies, the refresh flag decides whether the adapter is cleared
 * or appended to, and whether pageIndex is reset or advanced.
 */
package com.melsavia.hushbaby.ui.article;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BaseListFragment;
import com.melsavia.hushbaby.model.ArticleBean;
import com.melsavia.hushbaby.ui.account.login.LoginActivity;
import com.melsavia.hushbaby.ui.web.CommonWebUrlActivity;

import java.util.List;

public class ArticleListFragment extends BaseListFragment<ArticleBean> implements
    ArticleListContract.ArticleListView {

  private String articleCode;

  private ArticleListPresenter presenter;

  //成员变量--是否第一次加载
  private boolean firstLoad = true;
  //成员变量--是否已经初始化View
  private boolean viewCreated;
  // 成员变量--当前页码
  private int pageIndex = 1;

  public static ArticleListFragment newInstance(String articleCode) {
    ArticleListFragment fragment = new ArticleListFragment();
    Bundle bundle = new Bundle();
    bundle.putString("article_code", articleCode);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_article_list;
  }

  @Override
  public void initViews() {
    presenter = new ArticleListPresenter();
    presenter.setView(this);
    // Without arguments articleCode stays null, and the presenter then never sends a request.
    if (getArguments() != null) {
      articleCode = getArguments().getString("article_code");
      presenter.setArticleCode(articleCode);
    }
  }

  @Override
  public void initData() {
    // The article code doubles as the adapter's articleType, so a code of "0" or "1" picks the row
    // icon.
    adapter = new ArticleAdapter(getSupportActivity(), articleCode);
    setupRecyclerView(true, true);
    mRecyclerView.addDivider(
        ContextCompat.getColor(getSupportActivity(), R.color.color_707070),
        1, 0, 0);

    // Must be set before lazyLoad, which does nothing until both this flag and the base class's
    // visible are true.
    viewCreated = true;
    lazyLoad();
  }

  @Override
  protected void lazyLoad() {
    if (visible && viewCreated) {
      // firstLoad makes the first fetch happen once. Later visibility changes do not reload;
      // refresh does.
      if (presenter != null && firstLoad) {
        firstLoad = false;
        presenter.loadArticles(1);
      }
    }
  }

  @Override
  public void onRefresh() {
    presenter.loadArticles(1);
  }

  @Override
  public void onLoadMore() {
    // pageIndex only advances on a successful load-more, so after a failure the same page is
    // requested again. For example, with pages 1 and 2 loaded, pageIndex is 2 and this asks for
    // page 3.
    presenter.loadArticles(pageIndex + 1);
  }

  @Override
  public void showArticleList(List<ArticleBean> articleList, int totalCount, boolean refresh) {
    mRecyclerView.setRefreshing(false);

    if (refresh) {
      pageIndex = 1;
      adapter.clear();
    } else {
      pageIndex++;
    }
    adapter.addAll(articleList);
    // Example with a total of 25 and pages of 10: after the third page the adapter holds 25 items,
    // and stopMore ends further loading.
    if (adapter.getCount() >= totalCount) {
      adapter.stopMore();
    }
  }

  @Override
  public void showListError(boolean refresh) {
    mRecyclerView.setRefreshing(false);

    // A failed refresh empties the list and shows the error with this fragment as retry listener.
    // A failed load-more only pauses loading and keeps the loaded rows.
    if (refresh) {
      adapter.clear();
      mRecyclerView.showError();
      mRecyclerView.setRetryRefreshListener(this);
    } else {
      adapter.pauseMore();
    }
  }

  @Override
  public void showEmptyList(boolean refresh) {
    mRecyclerView.setRefreshing(false);

    if (refresh) {
      adapter.clear();
      mRecyclerView.showEmpty();
    } else {
      // An empty page during load-more means the end of the list, so loading stops and the
      // existing rows stay.
      adapter.stopMore();
    }
  }

  @Override
  public void showLoginTimeout() {
    mRecyclerView.setRefreshing(false);

    QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(getSupportActivity())
        .setTitle(R.string.title_dialog)
        .setMessage(R.string.login_time_out)
        .addAction("确定", new QMUIDialogAction.ActionListener() {
          @Override
          public void onClick(QMUIDialog dialog, int index) {
            dialog.dismiss();
            LoginActivity.start(dialog.getContext());
          }
        })
        .create(R.style.QMUI_Dialog);

    // Not cancelable, so the only way out is the button, which opens the login screen.
    dialog.setCancelable(false);
    dialog.show();
  }

  @Override
  public void onItemClick(int position) {
    ArticleBean articleBean = adapter.getItem(position);
    if (articleBean != null) {
      // Opens the item's url in a web page, not ArticleDetailActivity.
      CommonWebUrlActivity.start(getSupportActivity(), "详情", articleBean.url);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    adapter.clear();
    // Detached when the view goes away, so responses that arrive later, which check view for null,
    // are dropped.
    presenter.detachView();
  }
}
