/*
 * Builds each cell as a 200 dp ImageView in code and decodes its suit image from assets. On tap it
 * decodes the image again into ImageHolder.suitBitmap, sets RESULT_OK and finishes the hosting
 * activity.
 */
package com.prirelix.policephotosuit.f;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirelix.policephotosuit.ImageUtils;
import com.prirelix.policephotosuit.PoliceMainActivity;

import java.util.ArrayList;

/**
 * Grid of the suits in assets/policesuit; a tap hands the suit to the editor and closes the
 * screen.
 */
public class PoliceSuitAdapter extends RecyclerView.Adapter<PoliceSuitAdapter.SuitViewHolder> {
    private final Activity activity;
    private final ArrayList<String> names;

    public PoliceSuitAdapter(Activity activity, ArrayList<String> names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public SuitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        // RecyclerView.LayoutParams because this view is the item root: full width and a fixed 200
        // dp height.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ImageUtils.dpToPx(activity, 200)));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new SuitViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(SuitViewHolder holder, int position) {
        // Names are file names inside assets/policesuit, so the folder prefix is added here. The
        // thumbnail is decoded again on every bind, with no cache.
        final String path = "policesuit/" + names.get(position);
        ((ImageView) holder.itemView).setImageBitmap(PoliceMainActivity.loadBitmapFromAssets(activity, path));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is stored before setResult and finish, so it is in place when the
                // editor handles the result.
                ImageHolder.suitBitmap = PoliceMainActivity.loadBitmapFromAssets(activity, path);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class SuitViewHolder extends RecyclerView.ViewHolder {
        SuitViewHolder(View itemView) {
            super(itemView);
        }
    }
}
