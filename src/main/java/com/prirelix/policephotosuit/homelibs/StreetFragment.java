/*
 * A BackgroundsFragment whose constructor sets only jsonUrl; loading and display are inherited.
 */
package com.prirelix.policephotosuit.homelibs;

/**
 * The backgrounds of one category, listed in street.json beside architecture.json.
 */
public class StreetFragment extends BackgroundsFragment {
    public StreetFragment() {
        jsonUrl = "https://backgrounds.example/application/backgrounds/bgjson/street.json";
    }
}
