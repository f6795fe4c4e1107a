/*
 * Draws a magnifier overlay on top of its normal image content. init reads the screen width and
 * prepares the circle1 frame bitmap scaled to a 150 dp square; configure stores the paints, border
 * size and flags, then redraws. When drawing is on, onDraw paints EraserActivity.magnifierBitmap
 * in the top-left or top-right corner, then a filled circle, then a centre mark, then the frame on
 * top.
 */
package com.prirelix.policephotosuit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.appcompat.widget.AppCompatImageView;

public class ShaderView extends AppCompatImageView {

    private Bitmap circleBitmap;

    private Paint fillPaint = null;
    private Paint borderPaint;
    private int borderWidth;

    private boolean shapeEnabled = false;
    private boolean drawSquare = false;
    private boolean alignLeft = false;

    int circleRadius;
    int circleSize;
    private int screenWidth;

    public ShaderView(Context context) {
        super(context);
        init(context);
    }

    public ShaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The cast means the view must be created with an Activity context; any other context
        // throws ClassCastException.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        circleSize = ImageUtils.dpToPx(context, 150);
        // 75 dp is half of 150 dp, so the circle is centred in, and exactly fills, the square
        // frame.
        circleRadius = ImageUtils.dpToPx(context, 75);

        circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle1);
        circleBitmap = Bitmap.createScaledBitmap(circleBitmap, circleSize, circleSize, true);

    }

    public void configure(final Paint fillPaint, final Paint borderPaint,
                          final int borderWidth, final boolean shapeEnabled,final boolean left,final boolean drawSquare)
    {
        this.shapeEnabled=shapeEnabled;
        this.alignLeft=left;
        this.drawSquare=drawSquare;
        this.fillPaint = fillPaint;
        this.borderPaint = borderPaint;
        this.borderWidth = borderWidth;

        // invalidate schedules onDraw so the new settings show.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With drawing off, or before configure has supplied a fill paint, only the normal image
        // is drawn.
        if (shapeEnabled && fillPaint != null) {

            if(alignLeft)
            {
                // Layers run bottom to top: magnifier bitmap, filled circle, centre mark, frame
                // bitmap, so the frame is painted last, over the rest.
                canvas.drawBitmap(EraserActivity.magnifierBitmap,0,0,null);
                canvas.drawCircle(circleRadius, circleRadius, circleRadius, fillPaint);

                // borderWidth is the half-side of the square or the radius of the small circle,
                // both centred on the big circle's centre.
                if (drawSquare) {
                    canvas.drawRect(circleRadius - borderWidth, circleRadius - borderWidth,
                            circleRadius + borderWidth, circleRadius + borderWidth, borderPaint);
                } else {
                    canvas.drawCircle(circleRadius, circleRadius, borderWidth, borderPaint);
                }

                canvas.drawBitmap(circleBitmap, 0, 0, null);
            }
            else
            {

                // Right-hand placement is measured from screenWidth, not the view width, so it
                // sits at the view's right edge only when the view spans the screen; on a 1080 px
                // screen with a 300 px circle the bitmap starts at x = 780 and the centre is at
                // 930.
                canvas.drawBitmap(EraserActivity.magnifierBitmap,screenWidth-circleSize,0,null);
                canvas.drawCircle(screenWidth-circleRadius, circleRadius, circleRadius, fillPaint);

                if (drawSquare) {
                    canvas.drawRect(screenWidth - circleRadius - borderWidth, circleRadius - borderWidth,
                            screenWidth - circleRadius + borderWidth, circleRadius + borderWidth, borderPaint);
                } else {
                    canvas.drawCircle(screenWidth-circleRadius, circleRadius, borderWidth, borderPaint);
                }

                canvas.drawBitmap(circleBitmap, screenWidth-circleSize, 0, null);
            }

        }
    }
}
