package com.melsavia.hushbaby.model;

/**
 * One baby of the account. sex is 0 女, 1 男, 2 其他; birthOrder is 1 老大, 2 老二, 3 老三. The *Name
 * fields hold the text shown for those codes.
 */
public class Baby {
    public String babyId;
    public String nickName;
    public String birthday;
    public String remark;
    public int sex;
    public String sexName;
    public int birthOrder;
    public String birthOrderName;
}
