/*
 * Lets the user restyle the bitmap held in ImageHolder and then save it. onCreate wires the tool
 * buttons, starts loading an interstitial ad, binds the views, shows ImageHolder.bitmap in the
 * GPUImage preview and fills a horizontal strip from FilterCatalog. Picking a strip item or moving
 * one of five seek bars hands the preview a new filter, and the tool buttons switch which of six
 * panels is visible. The next button renders the preview with its filter, stores the result in
 * ImageHolder.bitmap and lastBitmap, and runs SaveImageTask, which writes a PNG, registers it and
 * opens SaveAndShareActivity.
 */
package com.prirelix.policephotosuit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.prirelix.policephotosuit.f.FilterAdapter;
import com.prirelix.policephotosuit.f.ImageHolder;
import com.prirelix.policephotosuit.filterhelplib.FilterItem;
import com.prirelix.policephotosuit.homelibs.ToolVisibility;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

public class PolicePhotoFilterActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, FilterAdapter.FilterSelectListener, View.OnClickListener {

    GPUImageView imageView;
    RecyclerView recyclerView;
    FilterAdapter filterAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Static, so the last rendered result stays reachable after this activity is gone; it is set
     * together with ImageHolder.bitmap when next is pressed.
     */
    public static Bitmap lastBitmap;
    ArrayList<FilterItem> filterList = new ArrayList<>();

    LinearLayout filterLayout;
    LinearLayout brightnessLayout;
    LinearLayout contrastLayout;
    LinearLayout blurLayout;
    LinearLayout saturationLayout;
    LinearLayout hueLayout;


    TextView brightnessLabel;
    TextView contrastLabel;
    TextView blurLabel;
    TextView saturationLabel;
    TextView hueLabel;
    SeekBar brightnessSeekBar;
    SeekBar contrastSeekBar;
    SeekBar blurSeekBar;
    SeekBar saturationSeekBar;
    SeekBar hueSeekBar;
    ImageView filternew, brightnessnew, contastnew, blurselect, saturationnew, huenew;
    Button btnnext;


    /**
     * currentValue, maxValue and minValue are scratch values shared by all five seek bars; each
     * onProgressChanged call overwrites all three before using them.
     */
    float currentValue;

    float maxValue;

    float minValue;

    ImageView back;
    private ProgressDialog progressDialog;
    /**
     * Static; saveToMediaStore sets it to the row the content resolver returns, and leaves it
     * unchanged when the insert throws.
     */
    public static Uri savedUri;
    private Bitmap filteredBitmap;
    Context context;
    /**
     * Captured when the instance is built; it is passed to FilterAdapter and to
     * FilterCatalog.createFilter as their context.
     */
    Activity activity = PolicePhotoFilterActivity.this;
    private InterstitialAd interstitialAd;

    /**
     * Adds a MediaStore images row that points at the written file by its absolute path, with a
     * PNG mime type. It runs on SaveImageTask's background thread after the file is closed, and
     * any exception is dropped so a failed insert does not stop the scan broadcast that follows.
     */
    private void saveToMediaStore(File file) {
        try {
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("mime_type", "image/png");
            savedUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {

        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewFilter);

        // The filter strip scrolls sideways.
        linearLayoutManager = new LinearLayoutManager(PolicePhotoFilterActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        imageView = findViewById(R.id.imageView);
        filterLayout = findViewById(R.id.filterLayout);
        brightnessLayout = findViewById(R.id.brightnessLayout);
        contrastLayout = findViewById(R.id.contrastLayout);
        // The blur panel, label and seek bar are bound to the vignette ids, and the hue ones to
        // the sharp ids; onProgressChanged switches on those same ids.
        blurLayout = findViewById(R.id.vignetteLayout);
        saturationLayout = findViewById(R.id.saturationLayout);
        hueLayout = findViewById(R.id.sharpLayout);

        brightnessLabel = findViewById(R.id.txtBrightness);
        contrastLabel = findViewById(R.id.txtContrast);
        blurLabel = findViewById(R.id.txtVignette);
        saturationLabel = findViewById(R.id.txtSaturation);
        hueLabel = findViewById(R.id.txtSharp);

        brightnessSeekBar = findViewById(R.id.brightnessSeekbar);
        contrastSeekBar = findViewById(R.id.contrastSeekbar);
        blurSeekBar = findViewById(R.id.vignetteSeekbar);
        saturationSeekBar = findViewById(R.id.saturationSeekbar);
        hueSeekBar = findViewById(R.id.sharpSeekbar);

        // All five bars report to this activity, which tells them apart by id in
        // onProgressChanged.
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        contrastSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        saturationSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);


    }

    /**
     * Clears the list held so far, then replaces it with the catalog's list and hands that to a
     * new adapter on the strip; the activity is both the adapter's context and its
     * FilterSelectListener.
     */
    private void setupFilterAdapter() {
        filterList.clear();
        filterList = FilterCatalog.getFilters();
        filterAdapter = new FilterAdapter(activity, filterList);
        recyclerView.setAdapter(filterAdapter);

    }

    private void initButtons() {
        filternew = findViewById(R.id.filternew);
        brightnessnew = findViewById(R.id.brightnessnew);
        contastnew = findViewById(R.id.contastnew);
        blurselect = findViewById(R.id.blurselect);
        saturationnew = findViewById(R.id.saturationnew);
        huenew = findViewById(R.id.huenew);
        btnnext = findViewById(R.id.next);
        back = findViewById(R.id.imageViewBack);


        // The six tool buttons share onClick, which shows one panel; next and back get their own
        // listeners.
        filternew.setOnClickListener(this);
        brightnessnew.setOnClickListener(this);
        contastnew.setOnClickListener(this);
        blurselect.setOnClickListener(this);
        saturationnew.setOnClickListener(this);
        huenew.setOnClickListener(this);


        btnnext.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Renders the image with the one filter the preview currently holds; each strip
                // pick or seek bar move replaces that filter rather than adding to it.
                filteredBitmap = imageView.getGPUImage().getBitmapWithFilterApplied();
                // SaveImageTask writes ImageHolder.bitmap, so it has to be set before execute.
                ImageHolder.bitmap = lastBitmap = filteredBitmap;
                new SaveImageTask().execute();

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });


    }

    /**
     * Writes ImageHolder.bitmap as a PNG under the save_name folder of external storage, registers
     * it with MediaStore and the media scanner, then opens SaveAndShareActivity once the PNG is
     * written.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, String> {

        public SaveImageTask() {
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The folder is the save_name string under the external storage root; the result of
            // mkdirs is ignored, so an existing folder is fine.
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/" + getResources().getString(R.string.save_name));
            myDir.mkdirs();
            Random generator = new Random();
            // The file name number is drawn from 0 to 9999. While it matches an earlier save it
            // is drawn again from the whole int range, so no saved image is overwritten.
            int n = generator.nextInt(10000);
            String name = "Image-" + n + ".png";
            File file = new File(myDir, name);
            while (file.exists()) file = new File(myDir, "Image-" + generator.nextInt(Integer.MAX_VALUE) + ".png");

            // A failure while writing is printed and doInBackground returns null, so
            // onPostExecute reports it instead of moving on. On success it returns the path.
            String savedPath = null;
            try {
                // The inner finally closes the stream even when compress or flush throws; the
                // exception then reaches the outer catch with savedPath still null.
                FileOutputStream out = new FileOutputStream(file);
                try {
                    ImageHolder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                // Set only after the stream is closed, so a non-null result means the PNG was
                // fully written.
                savedPath = file.getAbsolutePath();

                PolicePhotoFilterActivity.this.saveToMediaStore(file);

                // Tell the media scanner about the new file so that it is
                // immediately available to the user.
                try {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    PolicePhotoFilterActivity.this.sendBroadcast(mediaScanIntent);
                } catch (Exception e) {

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Sent whether or not the write succeeded, and any exception from it is dropped,
                // so it never changes the returned path.
                PolicePhotoFilterActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
                        Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/" + getResources()
                                .getString(R.string.save_name))));
            } catch (Exception e) {
            }
            return savedPath;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; the dialog is kept in the activity
            // field so onPostExecute and dismissProgress in onDestroy can close it.
            PolicePhotoFilterActivity.this.progressDialog = new ProgressDialog(PolicePhotoFilterActivity.this);
            PolicePhotoFilterActivity.this.progressDialog.setMessage("Saving ...");
            PolicePhotoFilterActivity.this.progressDialog.show();
        }

        @Override
        protected void onPostExecute(String imagePath) {
            super.onPostExecute(imagePath);
            // Closed first, so the dialog goes away on both the failure and the success path.
            PolicePhotoFilterActivity.this.progressDialog.cancel();
            if (imagePath == null) {
                Toast.makeText(PolicePhotoFilterActivity.this.getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(PolicePhotoFilterActivity.this.getApplicationContext(), "Save SeccussFully", Toast.LENGTH_SHORT).show();


            // Skips navigation and the ad when the activity is already finishing, for example
            // after back was pressed during the save.
            if (!isFinishing()) {
                Intent intent = new Intent(PolicePhotoFilterActivity.this, SaveAndShareActivity.class);
                startActivity(intent);


                // Shows the interstitial only if it has finished loading by now; any exception
                // from the ad is swallowed so it cannot undo the navigation already started.
                try {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                } catch (Exception e) {

                }

            }



        }


    }

    /**
     * Called from onDestroy so a save still running does not leave the dialog showing over a
     * destroyed activity.
     */
    private void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    private void initDefaultState() {
        // Starts with the filter panel open and the five adjustment panels hidden.
        imageView.setImage(ImageHolder.bitmap);
        setPanelVisibility(ToolVisibility.SHOWN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN);

    }

    /**
     * The ad starts loading when the activity is created so it may be ready by the time a save
     * finishes; the listener callbacks do nothing.
     */
    public void initAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
            }

            public void onAdOpened() {

            }


        });
    }

    /**
     * Each argument is a View visibility value for one panel, in the fixed order filter,
     * brightness, contrast, blur, saturation, hue.
     */
    public void setPanelVisibility(int filterVisibility, int brightnessVisibility, int contrastVisibility, int blurVisibility, int saturationVisibility, int hueVisibility) {
        filterLayout.setVisibility(filterVisibility);
        brightnessLayout.setVisibility(brightnessVisibility);
        contrastLayout.setVisibility(contrastVisibility);
        blurLayout.setVisibility(blurVisibility);
        saturationLayout.setVisibility(saturationVisibility);
        hueLayout.setVisibility(hueVisibility);
    }

    @Override
    public void onFilterSelected(int index) {
        // The strip position picks the filter, which replaces whatever the preview was showing,
        // including a seek bar adjustment.
        imageView.setFilter(FilterCatalog.createFilter(index, activity));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Each tool button shows its own panel and hides the other five; clicks from any other
        // view fall through and change nothing.
        switch (view.getId()) {
            case R.id.filternew:
                setPanelVisibility(ToolVisibility.SHOWN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN);
                break;
            case R.id.brightnessnew:
                setPanelVisibility(ToolVisibility.HIDDEN, ToolVisibility.SHOWN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN);
                break;
            case R.id.contastnew:
                setPanelVisibility(ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.SHOWN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN);
                break;
            case R.id.blurselect:
                setPanelVisibility(ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.SHOWN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN);
                break;
            case R.id.saturationnew:
                setPanelVisibility(ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.SHOWN, ToolVisibility.HIDDEN);
                break;
            case R.id.huenew:
                setPanelVisibility(ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.HIDDEN, ToolVisibility.SHOWN);
                break;

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_photo_filter);
        // Status bar colouring needs API 21, and setStatusBarColor only takes effect with system
        // bar backgrounds drawn and translucent status cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(getResources().getColor(R.color.topbarrrr));
        }
        context = this;



        // Order matters: initViews binds the preview, panels and recycler view that
        // initDefaultState and setupFilterAdapter use.
        initButtons();
        initAds();
        initViews();
        initDefaultState();
        setupFilterAdapter();
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    /**
     * Maps progress linearly onto each tool's range as min + (max - min) * progress / 100 and sets
     * a fresh filter with that value; fromUser is not checked, so changes made in code apply too.
     * For example brightness at 75 gives -0.5 + 1.0 * 75 / 100 = 0.25, contrast at 50 gives 0.4 +
     * 1.6 * 0.5 = 1.2, and hue at 25 gives 90. A progress of 100 reaches the range maximum, and
     * the label shows the raw progress, not the mapped value.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView txt;


        switch (seekBar.getId()) {
            case R.id.brightnessSeekbar:
                this.minValue = -0.5f;
                this.maxValue = 0.5f;
                this.currentValue = this.minValue + (this.maxValue - this.minValue) * progress / 100.0f;
                this.imageView.setFilter(new GPUImageBrightnessFilter(this.currentValue));
                txt = this.brightnessLabel;

                break;
            case R.id.contrastSeekbar:
                this.minValue = 0.4f;
                this.maxValue = 2.0f;
                this.currentValue = this.minValue + (this.maxValue - this.minValue) * progress / 100.0f;
                this.imageView.setFilter(new GPUImageContrastFilter(this.currentValue));
                txt = this.contrastLabel;

                break;
            case R.id.saturationSeekbar:
                this.minValue = 0.0f;
                this.maxValue = 2.0f;
                this.currentValue = this.minValue + (this.maxValue - this.minValue) * progress / 100.0f;
                this.imageView.setFilter(new GPUImageSaturationFilter(this.currentValue));
                txt = this.saturationLabel;

                break;
            case R.id.sharpSeekbar:
                this.minValue = 0.0f;
                this.maxValue = 360.0f;
                this.currentValue = this.minValue + (this.maxValue - this.minValue) * progress / 100.0f;
                this.imageView.setFilter(new GPUImageHueFilter(this.currentValue));
                txt = this.hueLabel;

                break;
            case R.id.vignetteSeekbar:
                this.minValue = 0.0f;
                this.maxValue = 1.0f;
                this.currentValue = this.minValue + (this.maxValue - this.minValue) * progress / 100.0f;
                this.imageView.setFilter(new GPUImageGaussianBlurFilter(this.currentValue));
                txt = this.blurLabel;

                break;
            // Any other bar id leaves txt unassigned, so the method returns before the label
            // update.
            default:
                return;
        }
        txt.setText(String.valueOf(progress));
    }

    /**
     * Touch start and stop need no work; every change is handled in onProgressChanged.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
