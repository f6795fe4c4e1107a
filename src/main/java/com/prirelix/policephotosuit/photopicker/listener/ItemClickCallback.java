/*
 * Lets a grid report a tap or a long press on an item, passing the item's view and its adapter
 * position.
 */
package com.prirelix.policephotosuit.photopicker.listener;

import android.view.View;

/**
 * Taps and long presses on a grid item, by adapter position.
 */
public interface ItemClickCallback {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
