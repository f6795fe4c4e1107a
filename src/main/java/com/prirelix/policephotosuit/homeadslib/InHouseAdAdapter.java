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

import com.android.volley.toolbox.p;
import com.android.volley.toolbox.r;
import com.prirelix.policephotosuit.R;
import com.prirelix.policephotosuit.homelibs.ImageItem;

import d.a.a.u;
import d.b.a.g_2;
import d.b.a.n.k.f.b_2;
import d.b.a.q.d_2;
import d.b.a.q.h.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Grid adapter for in-house ad images; tapping one reports the click and then opens its URL.
 */
public class InHouseAdAdapter extends RecyclerView.g_2<InHouseAdAdapter.AdViewHolder> {
    ImageItem currentItem;
    public Context context;
    private LayoutInflater inflater;
    ArrayList<ImageItem> items = new ArrayList<>();
    String interstitialUrl = "https://ads.example/in-house-ads";


    public InHouseAdAdapter(Context context, ArrayList<ImageItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Holds the given list itself, so later changes to that list show up here.
        this.items = items;

    }


    private void reportAdClick(final String adsId, final String type) {
        r.a(this.context).a(new p(
                1, this.interstitialUrl,
                new d.a.a.p.b_2<String>() {

                    @Override
                    public void a(String response) {

                    }
                }, new d.a.a.p.a_2() {

            public void a(u error) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Error While getting Interstitial Response: ");
                stringBuilder.append(error.toString());
            }
        }) {


            // Form fields sent with the click report; ad_type is always "3", and the app's own
            // package name is added.
            protected Map<String, String> D() {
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
    public int c() {
        // A null list counts as zero items.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void j(final InHouseAdAdapter.AdViewHolder holder, final int position) {
        // currentItem is overwritten on every bind, so it only describes the most recently bound
        // row.
        currentItem = items.get(position);
        d.b.a.c_2<String> imageBuilder = g_2.v(context)
                .q(currentItem.getImage());
        imageBuilder.M(new d_2<String, b_2>() {
            @Override
            public boolean b(Exception e, String model, j<b_2> target, boolean
                    isFirstResource) {
                return false;
            }

            @Override
            public boolean a(b_2 resource, String model, j<b_2> target, boolean
                    isFromMemoryCache, boolean isFirstResource) {
                // The spinner is hidden only when an image arrives; the callback that receives an
                // Exception leaves it showing.
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        imageBuilder.p(holder.adImage);

        holder.a.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reads the item at the position given when this row was bound.
                String urlMoreApps = items.get(position).getUrl();
                String adsId = items.get(position).getId();

                InHouseAdAdapter.this.reportAdClick(adsId, "1");


                // A bad URL or no app to handle it is swallowed; the click report has already been
                // sent.
                try {
                    Uri uri = Uri.parse(urlMoreApps);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // context may be the application context, which needs FLAG_ACTIVITY_NEW_TASK
                    // to start an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {

                }
            }

        });


    }

    @Override
    public InHouseAdAdapter.AdViewHolder l(ViewGroup parent, int viewType) {
        AdViewHolder viewHolder;
        // Both branches inflate grid_tem_one, so every view type gets the same row.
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

    public class AdViewHolder extends RecyclerView.b0 {
        ProgressBar progressBar;
        ImageView adImage;

        public AdViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            adImage = (ImageView) view.findViewById(R.id.ads_singal_item);

        }
    }
}
