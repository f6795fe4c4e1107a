/*
 * Shows one album's image paths as a grid of fixed-height cells. Each cell is an ImageView built
 * in code and filled by Glide. The flags list passed to the constructor is not kept, so the
 * selection state lives only with the caller.
 */
package com.prirelix.policephotosuit.photopicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prirelix.policephotosuit.ImageUtils;
import com.prirelix.policephotosuit.R;

import java.util.List;

/**
 * The images of one album. Gallery also hands in its selection flags, which the grid doesn't show.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
    private final Context context;
    private final List<String> paths;

    public DetailAdapter(Context context, List<String> paths, List<Boolean> flags) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Each cell is the full cell width and 110dp high, converted to pixels for the current
        // screen.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ImageUtils.dpToPx(context, 110)));
        // CENTER_CROP fills the whole cell and cuts off whatever part of the image doesn't fit its
        // aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new DetailViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes an ImageView as the item view.
        Glide.with(context).load(paths.get(position)).placeholder(R.drawable.placeholder).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        DetailViewHolder(View itemView) {
            super(itemView);
        }
    }
}
