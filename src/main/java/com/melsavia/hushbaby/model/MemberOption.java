package com.melsavia.hushbaby.model;

/**
 * A membership plan on sale. price is in fen.
 */
public class MemberOption {
    public String id;
    public String name;
    public int price;
    public int originalPrice;
    public String description;
}
