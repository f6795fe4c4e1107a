/*
 * Shows a grid of in-house ads on an exit screen and uses the back key to ask whether to leave.
 * onCreate sets the layout and status bar colour, finds the RecyclerView, then calls loadAds,
 * which either shows an offline toast or calls fetchAds. fetchAds sends a Volley GET, turns the
 * JSON "data" array into ImageItem entries for apps not installed on the device, and shows them
 * through an InHouseAdAdapter in a grid of spanCount columns. A back press opens showExitDialog,
 * whose two buttons either send the task to the background and finish, or go to MainActivity.
 */
package com.prirelix.policephotosuit.homeadslib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.prirelix.policephotosuit.MainActivity;
import com.prirelix.policephotosuit.R;
import com.prirelix.policephotosuit.homelibs.ImageItem;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinalExitActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Each parsed response appends to this list, and nothing in this class clears it.
     */
    private ArrayList<ImageItem> adItems = new ArrayList<>();
    ProgressDialog progressDialog;
    InHouseAdAdapter adapter;
    int spanCount = 3;  // number of grid columns
    /**
     * Endpoint that loadAds passes to fetchAds for the ad list.
     */
    String adsUrl = "https://ads.example/in-house-ads";



    /**
     * Dismisses only when a dialog exists and is showing, so onDestroy can call it at any time.
     */
    private void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Builds the leave-or-stay dialog from exit_dilog. Because it is cancelable, back or an
     * outside touch closes only the dialog and keeps the activity open.
     */
    public void showExitDialog() {
        View dialogLayout = this.getLayoutInflater().inflate(R.layout.exit_dilog, null);
        LinearLayout linExit = (LinearLayout) dialogLayout.findViewById(R.id.LinLayExit);
        LinearLayout linNot = (LinearLayout) dialogLayout.findViewById(R.id.LinLayNotNow);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        // A transparent window background lets only the inflated layout's own drawing show, not
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.show();

        linExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // moveTaskToBack(true) sends the whole task to the background, then finish removes
                // this activity from it.
                moveTaskToBack(true);
                finish();
            }
        });
        linNot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // The "not now" choice starts MainActivity with the application context and then
                // finishes this screen.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }
    public void loadAds() {

        // When offline, no request is made, and the grid stays without an adapter.
        if (isNetworkAvailable(getApplicationContext())) {
            fetchAds(adsUrl);
        } else {
            Toast.makeText(getApplicationContext(), "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }


    public void fetchAds(String urldata) {
        // A new request queue is created for each call. Volley delivers the listeners below on the
        // main thread, so they may touch the views.
        Volley.newRequestQueue(getApplicationContext()).add(new StringRequest(Request.Method.GET,
                urldata,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // A null response skips parsing but still reaches the adapter setup below,
                        // which gives an empty grid.
                        if (response != null) {
                            try {
                                JSONObject body = new JSONObject(response);
                                // optJSONArray gives null when "data" is absent or not an array.
                                // data.length() then throws, and the catch below ends parsing with
                                // whatever was already added.
                                JSONArray data = body.optJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject obj = data.getJSONObject(i);
                                    String packName = obj.optString("package_name").toString();
                                    boolean isApplicationInstalled = isPackageInstalled(packName);
                                    // only advertise apps that are not installed yet
                                    if (!isApplicationInstalled) {

                                        String url = obj.optString("single_image").toString();
                                        // optString turns a JSON null into the text "null", so
                                        // this test rejects that case along with a missing or
                                        // empty image.
                                        if (url != null && !url.isEmpty() && !url.equals("null")) {
                                            ImageItem ms = new ImageItem();
                                            ms.setImage(url);
                                            ms.setId(obj.optString("id"));
                                            // An absent "url" gives "", so the other entries are
                                            // still listed.
                                            ms.setUrl(obj.optString("url"));
                                            ms.setPackageName(obj.optString("package_name").toString());
                                            adItems.add(ms);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse failure stops the loop, and entries added before it
                                // stay in adItems.
                                e.printStackTrace();

                            }
                        }

                        try {
                            // The adapter stores this same list reference, so adItems and the
                            // adapter's items are one list.
                            adapter = new InHouseAdAdapter(getApplicationContext(), adItems);
                            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), spanCount));
                            recyclerView.setAdapter(adapter);
                            adapter.notifyItemRangeChanged(0, adItems.size());

                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {

            // Failures are ignored, so the grid stays without an adapter.
            public void onErrorResponse(VolleyError error) {

            }
        }));


    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @SuppressLint("WrongConstant")
    public boolean isPackageInstalled(String packagename) {
        try {
            // The flag only widens the returned info. Whether the package is installed depends on
            // whether NameNotFoundException is thrown.
            getApplicationContext().getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    @Override
    public void onBackPressed() {

        // Back never finishes the activity directly; the dialog's buttons decide.
        this.showExitDialog();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_lay_ads);
        // setStatusBarColor exists from Lollipop on, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.topbarrrr));
        }
        // Must be assigned before loadAds, because the response handler puts the adapter on it.
        recyclerView = findViewById(R.id.recyclergrid_tredi);
        loadAds();


    }
    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before super.onDestroy so that no dialog window stays
        // attached to a finished activity.
        dismissProgress();
        super.onDestroy();
    }
}
