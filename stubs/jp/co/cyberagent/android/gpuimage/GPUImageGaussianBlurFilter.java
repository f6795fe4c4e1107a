// Stand-in for GPUImage's Gaussian blur filter: blurs by scaling down (factor 1 + blurSize * 15)
// with filtering and back up to the original size (range 0..1, 0 = unchanged).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {

    private final float blurSize;

    public GPUImageGaussianBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        if (blurSize <= 0f) {
            return super.apply(source);
        }
        float factor = 1f + blurSize * 15f;
        int width = source.getWidth();
        int height = source.getHeight();
        int smallWidth = Math.max(1, Math.round(width / factor));
        int smallHeight = Math.max(1, Math.round(height / factor));
        Bitmap small = Bitmap.createScaledBitmap(source, smallWidth, smallHeight, true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
