package com.melsavia.hushbaby.model;

/**
 * An excretion colour choice.
 */
public class ColorItem {
    public String id;
    public String name;
    public String color;
}
