/*
 * Static slot, set by BackgroundAdapter before it calls the listener.
 */
package com.prirelix.policephotosuit.homelibs;

import android.graphics.Bitmap;

/**
 * Hands the chosen background to the editor.
 */
public class HomeImageHolder {
    public static Bitmap backgroundBitmap;
}
