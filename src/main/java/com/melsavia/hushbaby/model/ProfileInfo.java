package com.melsavia.hushbaby.model;

import java.util.List;

/**
 * The logged-in session as DataManager stores it. userName and password are the remembered login
 * and stay after logout.
 */
public class ProfileInfo {
    public String userId;
    public String token;
    public String phone;
    public String nickName;
    public String avatar;
    public String expireDate;
    public boolean isMember;
    public List<Baby> babies;
    public String userName;
    public String password;
}
