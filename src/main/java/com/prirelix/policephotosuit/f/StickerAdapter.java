/*
 * Adapter for a grid of sticker thumbnails decoded from assets/sticker, with one 80 dp ImageView
 * per cell reused through convertView. It handles no clicks, so the grid's own listener picks a
 * sticker by position or by getItem.
 */
package com.prirelix.policephotosuit.f;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prirelix.policephotosuit.ImageUtils;
import com.prirelix.policephotosuit.PoliceMainActivity;

import java.util.ArrayList;

/**
 * Grid of the stickers in assets/sticker.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> names;

    public StickerAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // The asset file name, without the sticker/ prefix.
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Only a new view gets the layout params and scale type; a reused one already has them.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ImageUtils.dpToPx(context, 80)));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The bitmap is decoded on every call, for reused views as well.
        imageView.setImageBitmap(PoliceMainActivity.loadBitmapFromAssets(context, "sticker/" + names.get(position)));
        return imageView;
    }
}
