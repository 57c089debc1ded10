package com.melsavia.hushbaby.model.event;

/**
 * Login state change. loginSuccess: a user just logged in. loginOut: the session ended (logout or
 * expiry). closePage: open pages close themselves. kickOut: the session expired, the mine tab logs
 * out and says so. showMine: switch to the mine tab. closeMain: the mine tab finishes its activity.
 */
public class LoginOutEvent {
    public boolean loginSuccess;
    public boolean loginOut;
    public boolean closePage;
    public boolean kickOut;
    public boolean showMine;
    public boolean closeMain;
}
