/*
 * Loads one article's detail for the attached view. It reads the stored token, runs the request on
 * the IO scheduler, handles results on the main thread and hands the subscription to
 * addSubscription. The numeric response code decides the outcome: the success code maps the
 * article info into an ArticleBean with its body wrapped in minimal HTML; the listed failure codes
 * show the error state; 10001 clears the saved login before reporting a timeout.
 */
package com.melsavia.hushbaby.ui.article;

import android.text.TextUtils;

import com.melsavia.hushbaby.base.BasePresenter;
import com.melsavia.hushbaby.model.ArticleBean;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.ArticleDetail;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticleDetailPresenter extends BasePresenter<ArticleDetailContract.ArticleDetailView> {

  public void loadArticle(String articleId) {
    // A null or empty id returns before showLoading, so the screen is left untouched.
    if (TextUtils.isEmpty(articleId)) {
      return;
    }

    // view is used here without a null check, so setView must already have been called.
    view.showLoading();

    String token = DataManager.getInstance().getToken();
    addSubscription(
        DataManager.getInstance().getArticleDetail(articleId, token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ApiResponse<ArticleDetail>>() {

              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                // view can be null if the response arrives after the presenter was detached.
                if (view != null) {
                  view.showLoadError();
                }
              }

              @Override
              public void onNext(ApiResponse<ArticleDetail> response) {
                if (view != null) {
                  // Loading is hidden for every code. A code missing from the switch therefore
                  // leaves the screen with neither content nor error.
                  view.hideLoading();

                  switch (response.code) {
                    case 1080400: {
                      // A success code with no result or articleInfo hides loading and shows
                      // nothing else.
                      if (response.result != null && response.result.articleInfo != null) {
                        ArticleBean articleBean = new ArticleBean();
                        articleBean.title = response.result.articleInfo.title;
                        articleBean.subTitle = response.result.articleInfo.subTitle;
                        articleBean.id = response.result.articleInfo.id;
                        articleBean.picUrl = response.result.articleInfo.picUrl;

                        // Empty or null content becomes "". Otherwise, for example, "<p>Hi</p>"
                        // becomes "<html><body> <span style='text-align:
                        // justify;'><p>Hi</p></span></body></html>".
                        String content =
                            TextUtils.isEmpty(response.result.articleInfo.content) ? ""
                                : "<html><body> <span style='text-align: justify;'>"
                                    + response.result.articleInfo.content + "</span></body></html>";
                        articleBean.htmlContent = content;
                        view.showArticleDetail(articleBean);
                      }
                      break;
                    }
                    case 1080401:
                    case 1080402:
                    case 1080403:
                    case 1080499:
                      view.showLoadError();
                      break;
                    //登录异常
                    case 10001:
                      // The saved login is cleared before the view is told, so whatever the
                      // timeout triggers already sees the user as logged out.
                      DataManager.getInstance().clearLoginInfo();
                      view.showLoginTimeout();
                      break;
                  }
                }
              }
            }));
  }

}
