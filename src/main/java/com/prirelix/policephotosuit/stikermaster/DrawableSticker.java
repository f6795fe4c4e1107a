/*
 * Wraps a drawable as a sticker whose content rect is the drawable's intrinsic size, drawn through
 * the sticker's matrix.
 */
package com.prirelix.policephotosuit.stikermaster;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A sticker showing a drawable at its intrinsic size. */
public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // The bounds are fixed once here from the intrinsic size, so they match the rect that
        // Sticker uses for hit tests and corners.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring the canvas keeps this sticker's matrix from applying to whatever is
        // drawn next.
        canvas.save();
        canvas.concat(getMatrix());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
