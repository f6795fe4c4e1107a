/*
 * Loads the first picked photo at about screen size, lets a drag draw a frame over it, and on Done
 * crops the photo to that frame and hands it to PoliceMainActivity through ImageHolder.userBitmap.
 * The touch listener fills selection in view coordinates and moves cropFrame to match it. crop()
 * then maps selection into bitmap pixels with ImageUtils.viewToBitmapMatrix, so cropImage must
 * still show photo when Done is tapped.
 */
package com.prirelix.policephotosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prirelix.policephotosuit.f.ImageHolder;
import com.prirelix.policephotosuit.photopicker.PickerState;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows the picked photo; a finger drags a rectangle over the part to keep, and Done takes that
 * part (the whole photo when no rectangle was drawn) to the suit editor.
 */
public class CropViewActivity extends AppCompatActivity {
    ImageView cropImage;
    View cropFrame;
    Bitmap photo;
    /**
     * Where the current drag began, in view coordinates; set again on every ACTION_DOWN.
     */
    float startX, startY;
    /** The dragged rectangle in the view's coordinates, or null. */
    RectF selection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_view);
        cropImage = findViewById(R.id.cropImage);
        cropFrame = findViewById(R.id.cropFrame);

        ArrayList<String> paths = getIntent().getStringArrayListExtra(PickerState.selectedPath);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        try {
            // The longer screen side bounds the decode, so a large photo is subsampled to about
            // screen size; an IOException leaves photo null and falls into the check below.
            photo = ImageUtils.loadBitmap(Uri.parse(paths.get(0)), this,
                    Math.max(metrics.widthPixels, metrics.heightPixels));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (photo == null) {
            Toast.makeText(this, getResources().getString(R.string.import_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropImage.setImageBitmap(photo);
        cropImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new touch clears the old frame. Every later event of the gesture, UP included,
                // resizes the frame to the current point.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                    startY = event.getY();
                    selection = null;
                    cropFrame.setVisibility(View.GONE);
                } else {
                    select(v, event.getX(), event.getY());
                }
                // Returning true keeps the move and up events of this gesture coming to this
                // listener.
                return true;
            }
        });
        findViewById(R.id.cropDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageHolder.userBitmap = crop();
                // This activity is not finished, so Back from the editor returns to the crop
                // screen.
                startActivity(new Intent(CropViewActivity.this, PoliceMainActivity.class));
            }
        });
    }

    private void select(View v, float x, float y) {
        // min and max order the corners, so a drag up or to the left still gives a rectangle with
        // positive width and height.
        selection = new RectF(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
        // Clips the frame to the view and drops a rectangle with no overlap. A tap or a
        // straight-line drag can leave a zero-width or zero-height rectangle here, and crop()
        // treats that like no selection.
        if (!selection.intersect(0, 0, v.getWidth(), v.getHeight())) {
            selection = null;
            return;
        }
        // The frame is placed by margins, so cropFrame must sit in a FrameLayout whose top-left
        // corner matches cropImage's.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cropFrame.getLayoutParams();
        params.leftMargin = Math.round(selection.left);
        params.topMargin = Math.round(selection.top);
        params.width = Math.round(selection.width());
        params.height = Math.round(selection.height());
        cropFrame.setLayoutParams(params);
        cropFrame.setVisibility(View.VISIBLE);
    }

    private Bitmap crop() {
        if (selection == null || selection.isEmpty()) {
            return photo;
        }
        RectF area = new RectF(selection);
        // Maps the frame from view coordinates to bitmap pixels; any part outside the drawn image
        // lands outside the photo and is cut off by the intersect below.
        ImageUtils.viewToBitmapMatrix(cropImage, photo).mapRect(area);
        if (!area.intersect(0, 0, photo.getWidth(), photo.getHeight())) {
            return photo;
        }
        int left = Math.round(area.left);
        int top = Math.round(area.top);
        // Rounding can push left plus width past the edge. With a photo 1000 pixels wide, left
        // 990.4 and width 20 give left 990 and width min(20, 10) = 10; the max keeps createBitmap
        // from getting a size of zero.
        int width = Math.max(1, Math.min(Math.round(area.width()), photo.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(area.height()), photo.getHeight() - top));
        return Bitmap.createBitmap(photo, left, top, width, height);
    }
}
