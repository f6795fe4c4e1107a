/*
 * Aliases of View.VISIBLE and View.GONE that can be passed straight to setVisibility; hidden
 * panels take up no layout space.
 */
package com.prirelix.policephotosuit.homelibs;

import android.view.View;

/**
 * The visibility values of the filter screen's panels.
 */
public class ToolVisibility {
    public static final int SHOWN = View.VISIBLE;
    public static final int HIDDEN = View.GONE;
}
