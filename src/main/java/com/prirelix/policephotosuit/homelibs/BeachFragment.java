/*
 * Only sets the inherited jsonUrl; downloading, parsing and showing the list are all done by
 * BackgroundsFragment.
 */
package com.prirelix.policephotosuit.homelibs;

/**
 * The backgrounds of one category, listed in beach.json beside architecture.json.
 */
public class BeachFragment extends BackgroundsFragment {
    public BeachFragment() {
        jsonUrl = "https://backgrounds.example/application/backgrounds/bgjson/beach.json";
    }
}
