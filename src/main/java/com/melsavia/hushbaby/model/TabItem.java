package com.melsavia.hushbaby.model;

/**
 * A home tab: its name and icon.
 */
public class TabItem {
    public String name;
    public int imageId;

    public TabItem(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }
}
