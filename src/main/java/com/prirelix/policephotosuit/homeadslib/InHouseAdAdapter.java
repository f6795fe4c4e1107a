/*
 * Binds ImageItem entries to grid cells that show the ad image through Glide, with a spinner that
 * stays until the load ends. A tap first posts a click report with reportAdClick, then opens the
 * item's URL through an ACTION_VIEW intent started as a new task. The list is the one passed to
 * the constructor, so its owner and this adapter share the same entries.
 */
package com.prirelix.policephotosuit.homeadslib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.prirelix.policephotosuit.R;
import com.prirelix.policephotosuit.homelibs.ImageItem;

import com.android.volley.VolleyError;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InHouseAdAdapter extends RecyclerView.Adapter<InHouseAdAdapter.AdViewHolder> {
    /**
     * Overwritten on every bind and used only within that bind. The click handler reads
     * items.get(position) instead.
     */
    ImageItem currentItem;
    public Context context;
    private LayoutInflater inflater;
    ArrayList<ImageItem> items = new ArrayList<>();
    /**
     * Endpoint for the click report sent by reportAdClick.
     */
    String interstitialUrl = "https://ads.example/in-house-ads";


    public InHouseAdAdapter(Context context, ArrayList<ImageItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;

    }


    /**
     * Sends a form POST with the ad id, the caller's type, this app's package name and a fixed
     * ad_type. The response is not read.
     */
    private void reportAdClick(final String adsId, final String type) {
        Volley.newRequestQueue(this.context).add(new StringRequest(
                Request.Method.POST, this.interstitialUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Error While getting Interstitial Response: ");
                stringBuilder.append(error.toString());
            }
        }) {


            // Volley sends these pairs as the form-encoded POST body. The type value here is "1",
            // as passed by the tap handler.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("ads_id", adsId);
                params.put("type", type);
                params.put("app_package_name", InHouseAdAdapter.this.context.getPackageName());
                params.put("ad_type", "3");
                return params;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final InHouseAdAdapter.AdViewHolder holder, final int position) {
        currentItem = items.get(position);
        DrawableTypeRequest<String> imageBuilder = Glide.with(context)
                .load(currentItem.getImage());
        // Both callbacks return false, so Glide still carries out its own handling of the result
        // on the ImageView.
        imageBuilder.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean
                    isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean
                    isFromMemoryCache, boolean isFirstResource) {
                // The spinner is hidden when an image arrives or fails to load.
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        // into() also cancels any earlier load still pending on this recycled ImageView.
        imageBuilder.into(holder.adImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String urlMoreApps = items.get(position).getUrl();
                String adsId = items.get(position).getId();

                // The report goes out before the browser or store intent, so it is sent even when
                // the launch fails.
                InHouseAdAdapter.this.reportAdClick(adsId, "1");


                try {
                    Uri uri = Uri.parse(urlMoreApps);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // A new-task flag is needed because the context can be the application context
                    // (FinalExitActivity passes one), not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A URL that no app can handle throws ActivityNotFoundException. The catch
                    // swallows it, so the tap only sends the report.
                    context.startActivity(intent);
                } catch (Exception e) {

                }
            }

        });


    }

    @Override
    public InHouseAdAdapter.AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AdViewHolder viewHolder;
        // getItemViewType is not overridden, so viewType is 0 and the else branch runs. Both
        // branches inflate the same grid_tem_one cell.
        if (viewType != 0) {
            View rowView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_tem_one, parent, false);
            viewHolder = new InHouseAdAdapter.AdViewHolder(rowView);
            return viewHolder;
        } else {
            View rowView = inflater.inflate(R.layout.grid_tem_one, parent, false);
            viewHolder = new InHouseAdAdapter.AdViewHolder(rowView);
            return viewHolder;
        }
    }

    /**
     * Looks up the spinner and image views once per cell, so binds don't repeat findViewById.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        ImageView adImage;

        public AdViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            adImage = (ImageView) view.findViewById(R.id.ads_singal_item);

        }
    }
}
