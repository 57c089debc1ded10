package com.melsavia.hushbaby.model;

/**
 * An article, as a list row or as a detail page.
 */
public class ArticleBean {
    public String id;
    public String title;
    public String subTitle;
    public String summary;
    public String url;
    public String picUrl;
    public String htmlContent;
}
