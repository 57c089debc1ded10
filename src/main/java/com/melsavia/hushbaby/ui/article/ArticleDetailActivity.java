/*
 * Shows a single article. initViews registers for EventBus events, wires a new
 * ArticleDetailPresenter to this activity and asks it to load the id from the intent. The
 * presenter then calls back showLoading, showArticleDetail, showLoadError or showLoginTimeout. The
 * empty view serves as both loading indicator and retry prompt, and a retry reloads the same
 * stored id. onDestroy undoes the registration and detaches the presenter.
 */
package com.melsavia.hushbaby.ui.article;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.base.BaseActivity;
import com.melsavia.hushbaby.model.ArticleBean;
import com.melsavia.hushbaby.model.event.LoginOutEvent;
import com.melsavia.hushbaby.utils.image.ImageLoader;
import com.melsavia.hushbaby.widget.CustomWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleDetailActivity extends BaseActivity implements ArticleDetailContract.ArticleDetailView {

  @BindView(R.id.article_detail_title_tv)
  TextView mArticleDetailTitleTv;
  @BindView(R.id.article_detail_sub_title_tv)
  TextView mArticleDetailSubTitleTv;
  @BindView(R.id.article_detail_pic_iv)
  ImageView mArticleDetailPicIv;
  @BindView(R.id.article_detail_content_wv)
  CustomWebView mArticleDetailContentWv;
  @BindView(R.id.empty_view)
  QMUIEmptyView mEmptyView;

  private ArticleDetailPresenter presenter;
  /**
   * This id is kept so the retry button can request the same article again.
   */
  private String articleId;

  @Override
  public int getLayoutId() {
    return R.layout.activity_article_detail;
  }

  @Override
  public void initTitleBar() {
    titleBar.setLeftBtnIcon(R.mipmap.ic_left_btn);
    titleBar.setTitle("详情");
  }

  @Override
  public void initViews() {
    EventBus.getDefault().register(this);
    presenter = new ArticleDetailPresenter();
    presenter.setView(this);

    // The extra key must match the one used by whoever starts this activity. A missing extra gives
    // null, and loadArticle then returns without showing loading.
    articleId = getIntent().getStringExtra("acticle_id");
    presenter.loadArticle(articleId);
  }

  @Override
  public void initData() {

  }

  @Override
  public void showArticleDetail(ArticleBean articleBean) {
    // A null bean leaves every view as it was.
    if (articleBean != null) {
      //标题
      mArticleDetailTitleTv.setText(articleBean.title);
      //内容
      mArticleDetailContentWv.loadDataWithBaseURL(null, articleBean.htmlContent, "text/html", "UTF-8", null);
      //图片
      ImageLoader.with(context)
          .load(articleBean.picUrl)
          .centerCrop()
          .into(mArticleDetailPicIv);
      //副标题
      if (!TextUtils.isEmpty(articleBean.subTitle)) {
        mArticleDetailSubTitleTv.setVisibility(View.VISIBLE);
        mArticleDetailSubTitleTv.setText(articleBean.subTitle);
      } else {
        // GONE rather than INVISIBLE, so the layout closes up the space when there is no subtitle.
        mArticleDetailSubTitleTv.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void showLoading() {
    mEmptyView.show(true);
  }

  @Override
  public void hideLoading() {
    mEmptyView.hide();
  }

  @Override
  public void showLoadError() {
    // show(false, ...) drops the spinner and shows the error title, hint and button text. The
    // button reloads the stored articleId.
    mEmptyView.show(false, getString(R.string.load_error),
        getString(R.string.check_internet), getString(R.string.retry_click),
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            presenter.loadArticle(articleId);
          }
        });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Balances the register call in initViews; otherwise EventBus would keep delivering events to
    // a destroyed activity.
    EventBus.getDefault().unregister(this);
    presenter.detachView();
  }

  @OnClick({R.id.titlebar_left_btn
  })
  public void onViewClicked(View view) {
    int id = view.getId();
    if (id == R.id.titlebar_left_btn) {
      finish();
    }
  }

  @Override
  public void showLoginTimeout() {
    // Both flags are set, so this activity's own receiveLoginOut finishes it. Any other open page
    // subscribed the same way can close too.
    LoginOutEvent event = new LoginOutEvent();
    event.loginOut = true;
    event.closePage = true;
    EventBus.getDefault().post(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void receiveLoginOut(LoginOutEvent event) {
    // Only events carrying both loginOut and closePage close the page.
    if (event.loginOut && event.closePage) {
      finish();
    }
  }
}
