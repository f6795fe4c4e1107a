/*
 * Static helpers used by the crop and eraser screens: dp to pixels, a two-pass subsampled decode
 * from a file path or content Uri, scaling that keeps the aspect ratio, and the matrix that turns
 * ImageView touch points into bitmap pixels.
 */
package com.prirelix.policephotosuit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap and size helpers shared by the screens.
 */
public class ImageUtils {

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 12 dp at density 2.75 gives 33.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Decodes a content Uri or a plain file path, subsampled so that its longer side is at most
     * maxSide. Gives null when the data is no image; a missing file throws.
     */
    public static Bitmap loadBitmap(Uri uri, Context context, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = open(uri, context);
        try {
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // kept. This read uses up the stream, so it is opened again below.
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sampleSize = 1;
        // Doubling keeps sampleSize a power of two. A 4000 x 3000 photo with maxSide 1920 checks
        // 4000, then 2000, then 1000, and ends at 4. When the data is no image, the out sizes stay
        // negative and the loop never runs.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = open(uri, context);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static InputStream open(Uri uri, Context context) throws IOException {
        // No scheme means a bare path. Both a bare path and a file Uri are read straight from
        // disk; any other scheme goes through the content resolver.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream may return null; that is turned into an IOException so callers handle
        // only one kind of failure.
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    /**
     * Scales the bitmap, keeping its aspect ratio, to the largest size that fits maxWidth x
     * maxHeight.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller ratio decides. Fitting 1000 x 500 into 400 x 400 takes min(0.4, 0.8) = 0.4
        // and gives 400 x 200, and a small bitmap is scaled up the same way. max(1, ...) keeps a
        // very thin image from rounding to zero.
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The matrix that maps a point of the ImageView onto the pixel of the bitmap it shows there.
     */
    public static Matrix viewToBitmapMatrix(ImageView view, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Inverting the image matrix gives the map from view to drawable coordinates; the view
        // must already show a drawable.
        view.getImageMatrix().invert(matrix);
        Drawable drawable = view.getDrawable();
        // The drawable's intrinsic size can differ from the bitmap's pixel size through density
        // scaling, so this step maps drawable units onto pixels. A 1200-pixel bitmap with
        // intrinsic width 600 scales by 2.
        matrix.postScale((float) bitmap.getWidth() / drawable.getIntrinsicWidth(),
                (float) bitmap.getHeight() / drawable.getIntrinsicHeight());
        return matrix;
    }
}
