/*
 * Immutable holder of one preset's display name, matched to its filter by list index.
 */
package com.prirelix.policephotosuit.filterhelplib;

/**
 * One filter preset of the filter strip.
 */
public class FilterItem {
    private final String name;

    public FilterItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
