// Stand-in for GPUImage's brightness filter: adds brightness * 255 to R, G and B (range -1..1, 0 = unchanged).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class GPUImageBrightnessFilter extends GPUImageFilter {

    private final float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        float t = brightness * 255f;
        ColorMatrix matrix = new ColorMatrix(new float[] {
                1, 0, 0, 0, t,
                0, 1, 0, 0, t,
                0, 0, 1, 0, t,
                0, 0, 0, 1, 0
        });
        return applyColorMatrix(source, matrix);
    }
}
