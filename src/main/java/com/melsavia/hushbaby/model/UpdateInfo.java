package com.melsavia.hushbaby.model;

/**
 * The latest app version as the upgrade check reports it.
 */
public class UpdateInfo {
    public String versionName;
    public String content;
    public String href;
    public String updateTime;
    public boolean forceUpdate;
    public String title;
    public String subTitle;
}
