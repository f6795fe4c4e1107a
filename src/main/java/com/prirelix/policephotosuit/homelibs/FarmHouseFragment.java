/*
 * Only the jsonUrl set in its constructor sets this page apart; BackgroundsFragment does the rest.
 */
package com.prirelix.policephotosuit.homelibs;

/**
 * The backgrounds of one category, listed in farmhouse.json beside architecture.json.
 */
public class FarmHouseFragment extends BackgroundsFragment {
    public FarmHouseFragment() {
        jsonUrl = "https://backgrounds.example/application/backgrounds/bgjson/farmhouse.json";
    }
}
