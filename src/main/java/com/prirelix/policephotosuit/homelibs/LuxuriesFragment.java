/*
 * Only sets the inherited jsonUrl; BackgroundsFragment fetches and shows this category's list.
 */
package com.prirelix.policephotosuit.homelibs;

/**
 * The backgrounds of one category, listed in luxuries.json beside architecture.json.
 */
public class LuxuriesFragment extends BackgroundsFragment {
    public LuxuriesFragment() {
        jsonUrl = "https://backgrounds.example/application/backgrounds/bgjson/luxuries.json";
    }
}
