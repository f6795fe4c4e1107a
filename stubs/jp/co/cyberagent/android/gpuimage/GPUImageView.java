// Stand-in for GPUImage's GPUImageView: a FrameLayout whose single ImageView shows the filtered image.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GPUImageView extends FrameLayout {

    private final GPUImage gpuImage = new GPUImage();
    private ImageView imageView;

    public GPUImageView(Context context) {
        super(context);
        init(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.setImage(bitmap);
        showFiltered();
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.setFilter(filter);
        showFiltered();
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    /**
     * Filters synchronously on the calling thread at every setImage or setFilter call, whereas the
     * real view renders on its OpenGL thread.
     */
    private void showFiltered() {
        imageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }
}
