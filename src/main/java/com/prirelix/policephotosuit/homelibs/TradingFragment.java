/*
 * A backgrounds screen whose only own work is pointing the inherited jsonUrl at the trading
 * listing when it is constructed.
 */
package com.prirelix.policephotosuit.homelibs;

/**
 * The backgrounds of one category, listed in trading.json beside architecture.json.
 */
public class TradingFragment extends BackgroundsFragment {
    public TradingFragment() {
        jsonUrl = "https://backgrounds.example/application/backgrounds/bgjson/trading.json";
    }
}
