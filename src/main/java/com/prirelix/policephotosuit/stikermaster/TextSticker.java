/*
 * Draws text over a background drawable, with both placed by the sticker matrix. The drawable's
 * intrinsic size is the content rect, and the text wraps at its width. Every setter clears the
 * cached StaticLayout, and draw rebuilds it when needed. resizeText picks the text size by
 * shrinking it until the layout fits.
 */
package com.prirelix.policephotosuit.stikermaster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A sticker drawing its background drawable and, inside the drawable's bounds, a text laid out
 * with a StaticLayout and centred vertically.
 */
public class TextSticker extends Sticker {

    /**
     * This value is in pixels, the unit setTextSize takes.
     */
    private static final float MIN_TEXT_SIZE = 12f;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    /**
     * A null layout means it is stale, and draw lays the text out again before using it.
     */
    private StaticLayout layout;

    public TextSticker(Context context) {
        // 100sp converted to pixels, scaled by the display's font scale as well as its density.
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 100,
                context.getResources().getDisplayMetrics());
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(maxTextSize);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        if (drawable != null) {
            drawable.draw(canvas);
        }
        if (layout == null) {
            layout = createLayout();
        }
        // Example: a height of 300 and a layout height of 120 shift the text down by 90. A taller
        // layout gets a negative shift and overflows the top and bottom edges evenly.
        canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        // Without a drawable the sticker is 0 x 0, so the text wraps at a width of 0.
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /** Sets the background; the text is laid out within its intrinsic bounds. */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
        }
        layout = null;
    }

    public void setText(String text) {
        // A null text is stored as empty text, so the layout always gets a CharSequence.
        this.text = text == null ? "" : text;
        layout = null;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        layout = null;
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        layout = null;
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    /**
     * Sets the largest text size, from about 100sp down to 12px, whose layout wrapped at the
     * drawable width fits the drawable height (12px if none fits).
     */
    public TextSticker resizeText() {
        float size = maxTextSize;
        textPaint.setTextSize(size);
        // Each try builds a new layout and then steps the size down by 1px. Starting from 200px,
        // fitting at 150px takes 51 layouts. With no drawable the height is 0, so the loop runs
        // all the way to the minimum.
        while (size > MIN_TEXT_SIZE && createLayout().getHeight() > getHeight()) {
            size = Math.max(MIN_TEXT_SIZE, size - 1);
            textPaint.setTextSize(size);
        }
        // The trial layouts are dropped so that draw builds one with the final size.
        layout = null;
        return this;
    }

    @SuppressWarnings("deprecation")
    private StaticLayout createLayout() {
        // max keeps the width at 0 or above when getIntrinsicWidth reports -1. The line spacing is
        // single, with no extra padding.
        return new StaticLayout(text, textPaint, Math.max(0, getWidth()), alignment,
                1f, 0f, false);
    }
}
