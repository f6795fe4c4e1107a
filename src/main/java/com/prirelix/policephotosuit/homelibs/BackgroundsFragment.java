/*
 * Shows a three-column grid of background images loaded as a JSON array from a fixed URL.
 * onCreateView attaches a BackgroundAdapter over the backgrounds list, then loadBackgrounds queues
 * a JsonArrayRequest through VolleySingleton. On success, showBackgrounds refills the list from
 * each entry's "title" and installs a fresh adapter. mainHost, read from
 * PoliceMainActivity.instance, is handed to every BackgroundAdapter. On teardown the fragment
 * clears Glide's memory and disk caches and asks for garbage collection.
 */
package com.prirelix.policephotosuit.homelibs;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.prirelix.policephotosuit.PoliceMainActivity;
import com.prirelix.policephotosuit.R;
import com.prirelix.policephotosuit.network.VolleySingleton;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundsFragment extends Fragment {
    private RecyclerView recyclerView;
    public BackgroundAdapter adapter; String jsonUrl = ("https://backgrounds.example/" +
            "application/backgrounds/bgjson/architecture.json");
    BackgroundListener mainHost;
    /**
     * One list, shared with each adapter built here. It outlives the view, so a recreated view
     * starts with the last loaded entries.
     */
    public ArrayList<ImageItem> backgrounds = new ArrayList();
    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                   ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.bg_recyclerview, viewGroup, false);

        // Turns off StrictMode thread-policy detection for the calling (main) thread. This lasts
        // beyond this fragment.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // Read from a static field on each view creation, so the fragment uses whatever instance
        // is stored at that moment.
        mainHost =  PoliceMainActivity.instance;

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));


        // The adapter is attached before the request, so the grid shows at once: empty on first
        // load, or holding the entries kept from before.
        adapter = new BackgroundAdapter(getActivity(),  mainHost,backgrounds);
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
    public void onDestroyView() {
        super.onDestroyView();
        // After this, a late response reaching showBackgrounds fails on the null recyclerView
        // inside its catch-all, so nothing is shown.
        recyclerView = null;
        forceGc();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // clearDiskCache() runs on a separate thread, so its exceptions are not caught here; only
        // clearMemory() on this thread is. OutOfMemoryError is an Error, not an Exception, hence its
        // own catch.
        try {

            (new Thread(new Runnable() {
                public void run() {
                    try {
                       Glide.get(getActivity()).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            })).start();
            // Clears the memory cache on the calling thread, while the disk cache is cleared on
            // the thread started above.
            Glide.get(getActivity()).clearMemory();
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        forceGc();

    }
    public void loadBackgrounds() {
        // When offline, no request is made and only the toast appears.
        if (isNetworkAvailable(getActivity())) {
            VolleySingleton.getInstance(getActivity()).addToRequestQueue(new JsonArrayRequest(jsonUrl, new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray response) {

                    // Volley delivers this on the main thread, so showBackgrounds can update the
                    // grid directly.
                    showBackgrounds(response);

                }
            }, new Response.ErrorListener() {

                // A failed request leaves the grid as it was and shows the offline message, unless
                // the page is gone by then.
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
                    }
                }
            }), jsonUrl);
        } else {
            Toast.makeText(getActivity(), "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
    public void showBackgrounds(JSONArray array) {
        // Clearing first makes each response replace the list instead of appending. For example,
        // two responses of 12 entries give 12 cells, not 24.
        if (backgrounds != null) {
            backgrounds.clear();
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject json = array.getJSONObject(i);
                ImageItem item = new ImageItem();
                // getString throws when "title" is missing, so such an entry goes to the catch
                // below.
                item.setImage(json.getString("title"));
                backgrounds.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed entry is skipped; the others are listed and the grid is rebuilt.
                continue;
            }
        }
        // The catch also swallows the failure when the view is already destroyed and recyclerView
        // is null.
        try {
            // A new adapter and layout manager are set on every response, so the earlier adapter
            // is no longer used.
            adapter = new BackgroundAdapter(getActivity(), mainHost,backgrounds);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.notifyItemChanged(0, backgrounds);

        } catch (Exception e) {
        }
    }
}
