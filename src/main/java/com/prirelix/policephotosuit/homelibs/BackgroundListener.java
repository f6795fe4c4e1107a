/*
 * Callback from BackgroundAdapter, called once the full background bitmap is stored.
 */
package com.prirelix.policephotosuit.homelibs;

/**
 * Told when a background was chosen; the bitmap waits in HomeImageHolder.backgroundBitmap.
 */
public interface BackgroundListener {
    void onBackgroundSelected();
}
