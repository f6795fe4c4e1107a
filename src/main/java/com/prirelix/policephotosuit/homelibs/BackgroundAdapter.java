/*
 * Shows each ImageItem's image URL as a 110 dp thumbnail through Glide. On tap it starts a second
 * Glide load for the full bitmap, which goes into HomeImageHolder.backgroundBitmap before the
 * listener is told. The listener call is the only sign that the bitmap has arrived.
 */
package com.prirelix.policephotosuit.homelibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prirelix.policephotosuit.ImageUtils;
import com.prirelix.policephotosuit.R;

import java.util.ArrayList;

/**
 * Grid of background images loaded from their URLs; a tap loads the full image into
 * HomeImageHolder.backgroundBitmap and tells the listener.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {
    private final Context context;
    private final BackgroundListener listener;
    private final ArrayList<ImageItem> items;

    public BackgroundAdapter(Context context, BackgroundListener listener, ArrayList<ImageItem> items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ImageUtils.dpToPx(context, 110)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BackgroundViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {
        final String url = items.get(position).getImage();
        // The placeholder shows while the image loads; Glide cancels the earlier request when a
        // view is reused.
        Glide.with(context).load(url).placeholder(R.drawable.placeholder).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No disk cache: a closed page's BackgroundsFragment clears it on another thread,
                // which would fail a load writing to it and lose the tap.
                Glide.with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
                    // Only onResourceReady is overridden, so a failed load leaves the tap with no
                    // effect.
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        // Stored first so the listener can read it as soon as it is called.
                        HomeImageHolder.backgroundBitmap = bitmap;
                        listener.onBackgroundSelected();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds only the root ImageView, which onBindViewHolder casts back.
         */
        BackgroundViewHolder(View itemView) {
            super(itemView);
        }
    }
}
