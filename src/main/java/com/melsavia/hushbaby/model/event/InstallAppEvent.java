package com.melsavia.hushbaby.model.event;

/**
 * An update download finished. install: it waits for the install permission, downloadId names it.
 * installed: the installer was started.
 */
public class InstallAppEvent {
    public boolean install;
    public long downloadId;
    public boolean installed;
}
