/*
 * Sets jsonUrl in its constructor and inherits all loading and display from BackgroundsFragment.
 */
package com.prirelix.policephotosuit.homelibs;

/**
 * The backgrounds of one category, listed in car.json beside architecture.json.
 */
public class CarFragment extends BackgroundsFragment {
    public CarFragment() {
        jsonUrl = "https://backgrounds.example/application/backgrounds/bgjson/car.json";
    }
}
