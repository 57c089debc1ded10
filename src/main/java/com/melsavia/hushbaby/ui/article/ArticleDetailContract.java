/*
 * Declares the callbacks ArticleDetailPresenter uses to drive the detail screen: loading state,
 * loaded article, load error and login timeout.
 */
package com.melsavia.hushbaby.ui.article;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.ArticleBean;

public interface ArticleDetailContract {

  interface ArticleDetailView extends Contract.PresenterView {

    void showArticleDetail(ArticleBean articleBean);

    void showLoading();

    void hideLoading();

    void showLoadError();

    void showLoginTimeout();
  }
}
