/*
 * Sets the list address that BackgroundsFragment downloads; all other behaviour is inherited
 * unchanged.
 */
package com.prirelix.policephotosuit.homelibs;

/**
 * The backgrounds of one category, listed in function.json beside architecture.json.
 */
public class FunctionFragment extends BackgroundsFragment {
    public FunctionFragment() {
        jsonUrl = "https://backgrounds.example/application/backgrounds/bgjson/function.json";
    }
}
