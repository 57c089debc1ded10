package com.melsavia.hushbaby.model;

/**
 * A selectable record type. type is the server's skipType (1-4 feeding, 10 poop, 11 pee) and
 * category tells feed types from the fixed excretion types.
 */
public class RecordItem {
    public String id;
    public String name;
    public String cateCode;
    public String unit;
    public String iconUrl;
    public int iconRes;
    public int minNum;
    public int maxNum;
    public int unitNum;
    public boolean selected;
    public int type;
    public String category;
    public String sortOrder;
    public String selectedIcon;
    public String bgColor;
    public String description;
    public String status;

    public RecordItem() {
    }

    public RecordItem(String id, String name, int iconRes, String category, int type) {
        this.id = id;
        this.name = name;
        this.iconRes = iconRes;
        this.category = category;
        this.type = type;
    }
}
