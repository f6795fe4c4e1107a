package com.prirelix.policephotosuit.homelibs;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.m;
import com.prirelix.policephotosuit.PoliceMainActivity;
import com.prirelix.policephotosuit.R;
import com.prirelix.policephotosuit.network.VolleySingleton;

import d.a.a.u;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of background images loaded from a JSON list.
 */
public class BackgroundsFragment extends Fragment {
    private RecyclerView recyclerView;
    public BackgroundAdapter adapter; String jsonUrl = ("https://backgrounds.example/" +
            "application/backgrounds/bgjson/architecture.json");
    BackgroundListener mainHost;
    public ArrayList<ImageItem> backgrounds = new ArrayList();
    @Override
    public View d0(LayoutInflater layoutInflater,
                   ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.bg_recyclerview, viewGroup, false);

        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        mainHost =  PoliceMainActivity.instance;

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(i(), 3));


        // An adapter over the empty list is set first, so the grid exists before the response
        // arrives.
        adapter = new BackgroundAdapter(i(),  mainHost,backgrounds);
        recyclerView.setAdapter(adapter);

        loadBackgrounds();

        return view;
    }
    // Requests finalization and garbage collection to free image memory.
    public static void forceGc() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }


    @Override
    public void e0() {
        super.e0();
        // After this, a late response meets a null recyclerView in showBackgrounds, and the
        // swallowed exception drops it.
        recyclerView = null;
        forceGc();
    }
    @Override
    public void U(int requestCode, int resultCode, Intent data) {
    }
    @Override
    public void g0(){
        super.g0();
        // h() runs on a separate thread, so its exceptions are not caught here; only i() on this
        // thread is. OutOfMemoryError is an Error, not an Exception, hence its own catch.
        try {

            (new Thread(new Runnable() {
                public void run() {
                    try {
                       d.b.a.g_2.j(i()).h();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            })).start();
            d.b.a.g_2.j(i()).i();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        forceGc();

    }
    public void loadBackgrounds() {
        if (isNetworkAvailable(i())) {
            VolleySingleton.getInstance(i()).addToRequestQueue(new m(jsonUrl, new d.a.a.p.b_2<JSONArray>() {

                @Override
                public void a(JSONArray response) {

                    showBackgrounds(response);

                }
            }, new d.a.a.p.a_2() {

                // A failed request leaves the grid as it was, with no message.
                @Override
                public void a(u error) {

                }
            }), jsonUrl);
        } else {
            f.a.a.d_2.b(i(), "Please check the internet connectivity", 0).show();
        }
    }
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
    public void showBackgrounds(JSONArray array) {
        if (backgrounds != null) {
            // Cleared so that a new response replaces the list instead of adding to it.
            backgrounds.clear();
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject json = array.getJSONObject(i);
                ImageItem ms = new ImageItem();
                // Each entry's "title" is the image reference; for example, [{"title":"a.jpg"}]
                // gives one item with image "a.jpg".
                ms.setImage(json.getString("title"));
                backgrounds.add(ms);
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed entry stops parsing here: items before it stay in the list, and the
                // grid is not rebuilt.
                return;
            }
        }
        try {
            adapter = new BackgroundAdapter(i(), mainHost,backgrounds);
            recyclerView.setLayoutManager(new GridLayoutManager(i(), 3));
            recyclerView.setAdapter(adapter);
            adapter.g();
            adapter.h(0, backgrounds);

        } catch (Exception e) {
        }
    }
}
