/*
 * Fills an album grid. Each row inflates item_bucket, shows the album name at that position and
 * loads that album's cover path through Glide. The two lists are read by a shared index, so
 * names.get(i) and covers.get(i) must describe the same album.
 */
package com.prirelix.policephotosuit.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prirelix.policephotosuit.R;

import java.util.List;

/**
 * The albums: each one's cover image with its name.
 */
public class BucketAdapter extends RecyclerView.Adapter<BucketAdapter.BucketViewHolder> {
    private final Context context;
    private final List<String> names;
    /**
     * This list runs parallel to names and must be at least as long, because the item count comes
     * from names alone and a shorter covers list throws when a row is bound.
     */
    private final List<String> covers;

    public BucketAdapter(Context context, List<String> names, List<String> covers) {
        this.context = context;
        this.names = names;
        this.covers = covers;
    }

    @Override
    public BucketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new BucketViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bucket, parent, false));
    }

    @Override
    public void onBindViewHolder(BucketViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        // The placeholder drawable shows in the cover until Glide has loaded the image at that
        // path.
        Glide.with(context).load(covers.get(position)).placeholder(R.drawable.placeholder).into(holder.cover);
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class BucketViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;

        BucketViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.bucketCover);
            name = itemView.findViewById(R.id.bucketName);
        }
    }
}
