/*
 * Declares the callbacks ArticleListPresenter uses for the list screen. The refresh flag is true
 * when page 1 was requested, telling the view to replace its list instead of appending to it.
 */
package com.melsavia.hushbaby.ui.article;

import com.melsavia.hushbaby.base.Contract;
import com.melsavia.hushbaby.model.ArticleBean;

import java.util.List;

public interface ArticleListContract {

  interface ArticleListView extends Contract.PresenterView {

    void showArticleList(List<ArticleBean> articleList, int totalCount, boolean refresh);

    void showListError(boolean refresh);

    void showEmptyList(boolean refresh);

    void showLoginTimeout();
  }
}
