package com.melsavia.hushbaby.model;

/**
 * An article category; type is its code.
 */
public class CategoryItem {
    public String type;
    public String name;
    public String priority;
}
