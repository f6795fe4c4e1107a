/*
 * Base for movable stickers. Subclasses supply the content size and the drawing. The shared matrix
 * maps that content into view space for drawing, hit testing and the selection frame.
 */
package com.prirelix.policephotosuit.stikermaster;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * Something drawn by a {@link StickerView}: content of size getWidth() x getHeight() at the
 * origin, placed in the view by a matrix.
 */
public abstract class Sticker {

    /**
     * The view's gestures edit this matrix in place. It is final, so every reference to it stays
     * current.
     */
    private final Matrix matrix = new Matrix();

    /** The matrix mapping the content rect (0, 0, width, height) into view coordinates. */
    public Matrix getMatrix() {
        return matrix;
    }

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    /** Whether the view point (x, y) falls inside the sticker's content rect. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A singular matrix, such as one scaled to zero, can't be inverted, so such a sticker can
        // never be hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Example: with a translate of (100, 50), the view point (130, 60) maps back to (30, 10),
        // which is inside a 40 x 20 sticker.
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    /** The four corners of the content rect mapped into view coordinates (x0, y0, ... x3, y3). */
    public float[] getMappedCorners() {
        float w = getWidth();
        float h = getHeight();
        // The corners run clockwise from the origin, so joining them in order outlines the
        // sticker.
        float[] corners = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(corners);
        return corners;
    }
}
