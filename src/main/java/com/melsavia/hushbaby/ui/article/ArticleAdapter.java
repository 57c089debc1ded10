/*
 * Binds each ArticleBean into a view_article_item row for a recycler list. The row icon depends on
 * the articleType string the adapter was built with, the title is always set, and the content text
 * is shown only when the subtitle is non-empty.
 */
package com.melsavia.hushbaby.ui.article;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melsavia.hushbaby.R;
import com.melsavia.hushbaby.model.ArticleBean;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseRecyclerAdapter;
import com.melsavia.hushbaby.widget.recyclerview.adapter.BaseViewHolder;

public class ArticleAdapter extends BaseRecyclerAdapter<ArticleBean> {

  private String articleType;

  public ArticleAdapter(Context context, String articleType) {
    super(context);
    this.articleType = articleType;
  }

  @Override
  public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
    return new BaseViewHolder<ArticleBean>(parent, R.layout.view_article_item) {

      @Override
      public void setData(ArticleBean data) {
        //图标
        if ("0".equals(articleType)) {
          // Only "0" and "1" pick an icon, and each picks a fixed one. Any other articleType,
          // including null, leaves the image view unchanged.
          setImageResource(R.id.article_item_iv, R.mipmap.ic_article_xuxu);
        } else if ("1".equals(articleType)) {
          setImageResource(R.id.article_item_iv, R.mipmap.ic_article_pipi);
        }
        //标题
        setText(R.id.article_item_title_tv, data.title);
        //内容
        if (!TextUtils.isEmpty(data.subTitle)) {
          setVisibility(R.id.article_item_content_tv, View.VISIBLE);
          setText(R.id.article_item_content_tv, data.subTitle);
        } else {
          // Visibility is set in both branches, so a reused row that showed a subtitle is
          // collapsed when the new item has none.
          setVisibility(R.id.article_item_content_tv, View.GONE);
        }
      }
    };
  }
}
