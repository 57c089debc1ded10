/*
 * Connects ArticleDetailActivity's annotated fields and click handler to views in the given
 * source. The constructor looks up each view by id, fails if one is missing or of the wrong type,
 * and routes title bar back clicks to onViewClicked. unbind reverses all of this once.
 */
package com.melsavia.hushbaby.ui.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.widget.CustomWebView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {

  private ArticleDetailActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View viewTitlebarLeftBtn;

  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mArticleDetailTitleTv = Utils
        .findRequiredViewAsType(source, R.id.article_detail_title_tv, "field 'mArticleDetailTitleTv'", TextView.class);
    target.mArticleDetailSubTitleTv = Utils
        .findRequiredViewAsType(source, R.id.article_detail_sub_title_tv, "field 'mArticleDetailSubTitleTv'", TextView.class);
    target.mArticleDetailPicIv = Utils
        .findRequiredViewAsType(source, R.id.article_detail_pic_iv, "field 'mArticleDetailPicIv'", ImageView.class);
    target.mArticleDetailContentWv = Utils
        .findRequiredViewAsType(source, R.id.article_detail_content_wv, "field 'mArticleDetailContentWv'", CustomWebView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", QMUIEmptyView.class);
    view = Utils.findRequiredView(source, R.id.titlebar_left_btn, "method 'onViewClicked'");
    viewTitlebarLeftBtn = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap finishes the activity
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled; any later unbind fails at the check above.
    this.target = null;

    target.mArticleDetailTitleTv = null;
    target.mArticleDetailSubTitleTv = null;
    target.mArticleDetailPicIv = null;
    target.mArticleDetailContentWv = null;
    target.mEmptyView = null;

    viewTitlebarLeftBtn.setOnClickListener(null);
    viewTitlebarLeftBtn = null;
  }
}
