// Stand-in for GPUImage's contrast filter: scales R, G and B around 128 (range 0..4, 1 = unchanged).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class GPUImageContrastFilter extends GPUImageFilter {

    private final float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        float c = contrast;
        // GPUImage's shader centres contrast on 127.5 (half scale), not 128.
        float t = 128f * (1f - c);
        ColorMatrix matrix = new ColorMatrix(new float[] {
                c, 0, 0, 0, t,
                0, c, 0, 0, t,
                0, 0, c, 0, t,
                0, 0, 0, 1, 0
        });
        return applyColorMatrix(source, matrix);
    }
}
