/*
 * A BackgroundsFragment that differs from the others only in the jsonUrl its constructor sets.
 */
package com.prirelix.policephotosuit.homelibs;

/**
 * The backgrounds of one category, listed in city.json beside architecture.json.
 */
public class CityFragment extends BackgroundsFragment {
    public CityFragment() {
        jsonUrl = "https://backgrounds.example/application/backgrounds/bgjson/city.json";
    }
}
