/*
 * Keeps an ordered list of stickers drawn over its children and outlines the current one with a
 * white frame. A touch is claimed only when ACTION_DOWN hits a sticker. Later moves rebuild that
 * sticker's matrix from the copy saved at the start of the gesture: one finger translates it, two
 * fingers scale it about the pinch midpoint. Stickers added before the view has a size wait in
 * pending and are centred in onSizeChanged.
 */
package com.prirelix.policephotosuit.stikermaster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a list of stickers over the views below it. A touch that lands on a sticker drags it, a
 * second finger pinch-zooms it; a touch that misses every sticker is left to the views below.
 * When locked it takes no touches and draws no selection frame.
 */
public class StickerView extends FrameLayout {

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Holds stickers added while the view was still 0 x 0. Each one is also in stickers, and it is
     * centred once a size arrives.
     */
    private final List<Sticker> pending = new ArrayList<>();
    /**
     * The current sticker's matrix as it was when the gesture began. Each move starts again from
     * this copy, so offsets and scales never compound across events.
     */
    private final Matrix savedMatrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The sticker added or touched most recently. It is the only one that moves and the only one
     * that gets the frame.
     */
    private Sticker current;
    private boolean locked;
    private int mode = MODE_NONE;
    private float downX, downY, midX, midY, startDistance;

    public StickerView(Context context) {
        super(context);
        init();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A FrameLayout skips onDraw by default; this call turns drawing back on.
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // The stroke is 2dp converted to pixels, for example 6px at a density of 3.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Adds the sticker centred in the view (once it has a size) and makes it current. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        if (getWidth() > 0 && getHeight() > 0) {
            centre(sticker);
        } else {
            pending.add(sticker);
        }
        current = sticker;
        invalidate();
    }

    public void addDrawableSticker(DrawableSticker sticker) {
        addSticker(sticker);
    }

    /**
     * Returns the live list, so changes made through it show at the next redraw.
     */
    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // Resetting the mode stops any gesture that was in progress.
        mode = MODE_NONE;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    private void centre(Sticker sticker) {
        // setTranslate replaces the whole matrix, including any earlier scale. Example: a 200 x
        // 100 sticker in a 1080 x 1920 view is placed at (440, 910).
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && !pending.isEmpty()) {
            for (Sticker sticker : pending) {
                centre(sticker);
            }
            pending.clear();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // List order is paint order, so later stickers cover earlier ones. findSticker walks the
        // list backwards to match this.
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current != null && !locked) {
            float[] c = current.getMappedCorners();
            Path frame = new Path();
            frame.moveTo(c[0], c[1]);
            frame.lineTo(c[2], c[3]);
            frame.lineTo(c[4], c[5]);
            frame.lineTo(c[6], c[7]);
            frame.close();
            canvas.drawPath(frame, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Returning false lets every touch fall through to the views below.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Sticker hit = findSticker(event.getX(), event.getY());
                if (hit == null) {
                    mode = MODE_NONE;
                    // Not claiming ACTION_DOWN means the rest of this gesture is not delivered
                    // here either.
                    return false;
                }
                current = hit;
                savedMatrix.set(hit.getMatrix());
                downX = event.getX();
                downY = event.getY();
                mode = MODE_DRAG;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (current != null && event.getPointerCount() >= 2) {
                    startDistance = distance(event);
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    savedMatrix.set(current.getMatrix());
                    // Two fingers at the same point give a distance of zero, which would divide by
                    // zero in ACTION_MOVE, so no zoom starts.
                    mode = startDistance > 0 ? MODE_ZOOM : MODE_NONE;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return true;
                }
                if (mode == MODE_DRAG) {
                    current.getMatrix().set(savedMatrix);
                    // Example: a touch that went down at (100, 100) and is now at (130, 90) moves
                    // the saved matrix by (30, -10).
                    current.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
                    invalidate();
                } else if (mode == MODE_ZOOM && event.getPointerCount() >= 2) {
                    // Example: fingers 200 px apart at the start and 300 px apart now give a scale
                    // of 1.5, applied about the first midpoint.
                    float scale = distance(event) / startDistance;
                    current.getMatrix().set(savedMatrix);
                    current.getMatrix().postScale(scale, scale, midX, midY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture. A finger still left down moves nothing
                // until a new ACTION_DOWN arrives.
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    /** The topmost sticker containing the point, or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
