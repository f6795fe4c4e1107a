/*
 * Erases pixels of a mutable copy of the user photo with a round transparent brush that follows
 * the finger, and on each stroke step redraws a magnifier bitmap at two times for ShaderView. Each
 * touch point is mapped from view to bitmap pixels with ImageUtils.viewToBitmapMatrix, so the
 * brush keeps its on-screen size at any image scale. Done writes the copy back to
 * ImageHolder.userBitmap and returns RESULT_OK; leaving any other way keeps the original.
 */
package com.prirelix.policephotosuit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.prirelix.policephotosuit.f.ImageHolder;

/**
 * Erases the photo under a round brush; while the finger is down, ShaderView shows the enlarged
 * area under it on the side away from the finger. Done keeps the erased photo, Back drops it.
 */
public class EraserActivity extends AppCompatActivity {
    /** The enlarged area under the finger, circleSize square, that ShaderView draws. */
    public static Bitmap magnifierBitmap;

    ImageView eraserImage;
    ShaderView shaderView;
    /**
     * The mutable copy that eraseCanvas draws into and eraserImage shows.
     */
    Bitmap erased;
    Canvas eraseCanvas;
    Paint erasePaint, fillPaint, borderPaint;
    /**
     * Brush radius in view pixels, converted to bitmap pixels on every event.
     */
    int brushRadius;
    /**
     * Previous touch point in bitmap pixels, where the next erase segment starts.
     */
    float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        eraserImage = findViewById(R.id.eraserImage);
        shaderView = findViewById(R.id.shaderView);

        // The copy must be mutable because a Canvas can only draw into a mutable bitmap, and
        // ARGB_8888 gives the alpha channel that CLEAR needs; it also leaves
        // ImageHolder.userBitmap unchanged until Done.
        erased = ImageHolder.userBitmap.copy(Bitmap.Config.ARGB_8888, true);
        eraseCanvas = new Canvas(erased);
        brushRadius = ImageUtils.dpToPx(this, 12);
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes every pixel the paint touches fully transparent instead of painting a
        // colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint = new Paint();
        fillPaint.setColor(0x22FFFFFF);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.RED);

        eraserImage.setImageBitmap(erased);
        eraserImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                erase(event);
                return true;
            }
        });
        findViewById(R.id.eraserDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageHolder.userBitmap = erased;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void erase(MotionEvent event) {
        Matrix toBitmap = ImageUtils.viewToBitmapMatrix(eraserImage, erased);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        // Example: if the view shows the bitmap at half size, the matrix scales by 2, so a
        // 24-pixel screen radius becomes 48 bitmap pixels and a 96-pixel stroke.
        float radius = toBitmap.mapRadius(brushRadius);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = point[0];
                lastY = point[1];
                // falls through: the first touch erases too
            case MotionEvent.ACTION_MOVE:
                erasePaint.setStrokeWidth(radius * 2);
                // The line fills the gap between two move events so a fast swipe erases a
                // continuous band; the circle covers the point itself, which the zero-length line
                // drawn on ACTION_DOWN may not.
                eraseCanvas.drawLine(lastX, lastY, point[0], point[1], erasePaint);
                eraseCanvas.drawCircle(point[0], point[1], radius, erasePaint);
                lastX = point[0];
                lastY = point[1];
                // The bitmap changed in place, so the view must be told to redraw it.
                eraserImage.invalidate();
                showMagnifier(toBitmap, event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Same paints and radius as in showMagnifier, but with false as the fourth
                // argument where showMagnifier passes true.
                shaderView.configure(fillPaint, borderPaint, brushRadius, false, false, false);
                break;
        }
    }

    /**
     * Fills magnifierBitmap with the area around the finger at twice its size on screen, round,
     * and shows it on the left when the finger is on the right half, else on the right.
     */
    private void showMagnifier(Matrix toBitmap, float x, float y) {
        int size = shaderView.circleSize;
        // A new bitmap is made on every move event and replaces the last one; ShaderView reads it
        // through the static field.
        magnifierBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(magnifierBitmap);
        Path circle = new Path();
        circle.addCircle(size / 2f, size / 2f, size / 2f, Path.Direction.CW);
        // Clipping to the inscribed circle keeps the corners transparent, and the grey shows
        // wherever the area around the finger lies beyond the photo.
        canvas.clipPath(circle);
        canvas.drawColor(Color.LTGRAY);
        Matrix toMagnifier = new Matrix();
        // The inverse maps bitmap pixels back to view coordinates.
        toBitmap.invert(toMagnifier);
        // Translating by size/4 minus the finger position and then scaling by 2 puts the finger at
        // the centre. With size 200 and the finger at (300, 500), the point moves to (50, 50),
        // then to (100, 100).
        toMagnifier.postTranslate(size / 4f - x, size / 4f - y);
        toMagnifier.postScale(2, 2);
        canvas.drawBitmap(erased, toMagnifier, null);
        boolean left = x > eraserImage.getWidth() / 2f;
        shaderView.configure(fillPaint, borderPaint, brushRadius, true, left, false);
    }
}
