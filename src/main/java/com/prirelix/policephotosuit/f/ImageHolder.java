/*
 * Static fields that outlive each screen while the process lives, so one activity can set a bitmap
 * and the next can read it.
 */
package com.prirelix.policephotosuit.f;

import android.graphics.Bitmap;

/**
 * Static hand-over between screens: the photos and the intent extra keys of the text screen.
 */
public class ImageHolder {
    /** The picture the filter screen shows: the editor's capture or a photo picked for filters. */
    public static Bitmap bitmap;
    /** The person's cropped (and perhaps erased) photo in the suit editor. */
    public static Bitmap userBitmap;
    /**
     * The suit chosen in PoliceSuitAdapter.
     */
    public static Bitmap suitBitmap;
    public static String selectedSticker;
    public static int hideTools;

    /**
     * Extra keys shared by TextAddActivity's result and the screen that reads it.
     */
    public static final String textKey = "text";
    public static final String textColorKey = "textColor";
    public static final String fontKey = "font";
}
