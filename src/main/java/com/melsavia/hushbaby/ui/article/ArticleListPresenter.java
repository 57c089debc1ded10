/*
 * Fetches one page of articles for the code given by setArticleCode, using the stored token and a
 * fixed page size of 10. The request runs on the IO scheduler and results are handled on the main
 * thread. Each reply passes refresh as pageIndex == 1, so the view knows whether to replace or
 * append. Codes 1080200 and 1080300 with a non-empty list become ArticleBeans plus the server's
 * total; with an empty or missing list they become an empty result. The listed error codes and any
 * thrown error become a list error, and 10001 clears the login and reports a timeout.
 */
package com.melsavia.hushbaby.ui.article;

import com.melsavia.hushbaby.base.BasePresenter;
import com.melsavia.hushbaby.model.ArticleBean;
import com.melsavia.hushbaby.data.DataManager;
import com.melsavia.hushbaby.api.model.ApiResponse;
import com.melsavia.hushbaby.api.model.ArticleList;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticleListPresenter extends BasePresenter<ArticleListContract.ArticleListView> {

  private String articleCode;

  public void loadArticles(final int pageIndex) {
    // With no article code there is no request and no view callback at all.
    if (articleCode != null) {
      String token = DataManager.getInstance().getToken();
      addSubscription(DataManager.getInstance()
          .getArticleList(articleCode, pageIndex, 10, token)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<ApiResponse<ArticleList>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              if (view != null) {
                // A transport or parsing error is reported exactly like an error response code.
                view.showListError(pageIndex == 1);
              }
            }

            @Override
            public void onNext(ApiResponse<ArticleList> response) {
              if (view != null) {
                switch (response.code) {
                  case 1080200:
                  case 1080300: {
                    if (response.result != null && response.result.articleList != null
                        && response.result.articleList.size() > 0) {
                      List<ArticleBean> articleList = new ArrayList<>();
                      for (ArticleList.ArticleItem articleItem : response.result.articleList) {
                        ArticleBean articleBean = new ArticleBean();
                        articleBean.id = articleItem.articleId;
                        articleBean.title = articleItem.title;
                        articleBean.subTitle = articleItem.subTitle;
                        // summary is filled from the same subTitle value.
                        articleBean.summary = articleItem.subTitle;
                        articleBean.url = articleItem.url;
                        articleList.add(articleBean);
                      }
                      // articleListSize is the total across all pages; the fragment compares it
                      // with its item count to decide when to stop loading more.
                      view.showArticleList(articleList, response.result.articleListSize,
                          pageIndex == 1);
                    } else {
                      // For page 1 this shows the empty state; for a later page it means there is
                      // nothing more to load.
                      view.showEmptyList(pageIndex == 1);
                    }
                    break;
                  }
                  case 1080201:
                  case 1080202:
                  case 1080203:
                  case 1080299:
                  case 1080301:
                  case 1080302:
                  case 1080303:
                  case 1080399:
                    // Codes not listed anywhere in this switch produce no callback.
                    view.showListError(pageIndex == 1);
                    break;
                  //登录异常
                  case 10001:
                    // The saved login is cleared before the view shows its timeout dialog, which
                    // leads to the login screen.
                    DataManager.getInstance().clearLoginInfo();
                    view.showLoginTimeout();
                    break;
                }
              }
            }
          }));
    }
  }

  public void setArticleCode(String articleCode) {
    this.articleCode = articleCode;
  }
}
