/*
 * Lets the user pick one image from the device's MediaStore and hands it on to the next screen.
 * loadBuckets fills a two-column grid of albums, each with a cover image. Tapping an album runs
 * loadBucketImages and switches to a three-column grid of that album's images. Tapping an image
 * stores its path through sendResult into PickerState and adds it to a horizontal strip of chosen
 * images, which holds at most one entry. The Select button then reads PickerState.mode and
 * PickerState.action to open the crop screen or to decode the image into ImageHolder for the
 * filter screen, while a native ad is loaded into a frame at the same time.
 */
package com.prirelix.policephotosuit.photopicker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.prirelix.policephotosuit.CropViewActivity;
import com.prirelix.policephotosuit.ImageUtils;
import com.prirelix.policephotosuit.PolicePhotoFilterActivity;
import com.prirelix.policephotosuit.R;
import com.prirelix.policephotosuit.f.ImageHolder;
import com.prirelix.policephotosuit.photopicker.adapter.BucketAdapter;
import com.prirelix.policephotosuit.photopicker.adapter.DetailAdapter;
import com.prirelix.policephotosuit.photopicker.listener.ItemClickCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Gallery extends AppCompatActivity {


    /**
     * Cover path for each album, matched to bucketNames by index. BucketAdapter holds these same
     * list objects, so they are refilled in place and never reassigned.
     */
    private List<String> coverPaths = new ArrayList<>();
    private List<String> bucketNames = new ArrayList<>();
    private RecyclerView bucketGrid, detailGrid;
    AppCompatActivity activity;
    /**
     * Goes up by one for each tap the image grid accepts into the strip; the delete button in the
     * strip does not lower it.
     */
    public int selectionCount = 0;
    private TextView titleView;
    SharedPreferences prefs;
    private BucketAdapter bucketAdapter;
    /**
     * Column 0 is the album name and column 1 is the file path; loadBuckets reads them by these
     * indexes.
     */
    private String[] bucketProjection;
    /**
     * Only index 1, the file path, is read by loadBucketImages.
     */
    private String[] albumProjection;
    private TextView selectButton;
    /**
     * Screen height minus 50dp and full screen width, set in onCreate; they cap the size of the
     * bitmap decoded for the filter screen.
     */
    private int maxImageHeight;
    private int maxImageWidth;
    private List<String> detailPaths = new ArrayList<>();
    private DetailAdapter detailAdapter;
    /**
     * The last native ad that loaded, shared by every loadNativeAd call because it is static; a
     * new ad destroys the one held before it.
     */
    public static UnifiedNativeAd nativeAd;
    SelectedImageAdapter selectedAdapter;
    /**
     * Paths of the open album, newest first. They are static, so they outlive this activity, which
     * is why onCreate clears them.
     */
    public static List<String> imagePaths = new ArrayList<>();
    /**
     * One flag per path in detailPaths, kept at the same index; it is passed to DetailAdapter and
     * rebuilt by loadBucketImages.
     */
    public static List<Boolean> selectedFlags = new ArrayList<>();
    /**
     * Paths the user has picked. SelectedImageAdapter gets this same list, so its delete button
     * removes entries from here too.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    private FrameLayout nativeContainer;
    RecyclerView selectedGrid;
    LinearLayout adView;
    RelativeLayout adLayout;
    FrameLayout nativeAdContainer;
    Uri selectedUri;

    /**
     * Builds the detail grid once, binding DetailAdapter to the detailPaths and selectedFlags list
     * objects so later refills appear after notifyDataSetChanged.
     */
    private void populateDetailGrid() {
        // A failure in the adapter constructor is only printed; detailAdapter then keeps its
        // earlier value, which is null on the first call.
        try {
            Log.e("mkk", "populateRecyclerView: "+detailPaths.size() );
            detailAdapter = new DetailAdapter(this, detailPaths, selectedFlags);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        detailGrid.setLayoutManager(new GridLayoutManager(this, 3));
        // A change duration of zero makes item updates redraw at once, with no crossfade.
        detailGrid.getItemAnimator().setChangeDuration(0);
        detailGrid.setAdapter(detailAdapter);
        detailGrid.addOnItemTouchListener(new DetailClickListener(this, detailGrid, new ItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                // sendResult runs on every tap, before the limit check, so
                // PickerState.selectedPath and the activity result always hold the last tapped
                // image; the else branch appends that stored path.
                sendResult(detailPaths.get(position));
                // One-image limit: while the strip holds an entry, taps only show a toast, and
                // deleting that entry from the strip frees the slot.
                if(selectedPaths.size()>=1){
                    Toast.makeText(activity,"You can Select only one image ",Toast.LENGTH_SHORT).show();
                }else{
                    selectionCount++;
                    selectedPaths.add(PickerState.selectedPath);
                    Log.e("Logwala", "onClick: -->" + selectedPaths.size());
                    // Each accepted tap builds a fresh adapter and horizontal layout manager over
                    // the same selectedPaths list.
                    selectedAdapter = new SelectedImageAdapter(Gallery.this, selectedPaths);
                    selectedGrid.setLayoutManager(new LinearLayoutManager(Gallery.this, LinearLayoutManager.HORIZONTAL, false));
                    selectedGrid.setAdapter(selectedAdapter);
                    selectedAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        }));
    }

    /**
     * Registers the headline, body, call-to-action and icon views found in the layout, then fills
     * them from the ad.
     */
    public static void bindNativeAd(final UnifiedNativeAd ad, final UnifiedNativeAdView adLayout) {

        adLayout.setHeadlineView(adLayout.findViewById(R.id.ad_headline));
        adLayout.setBodyView(adLayout.findViewById(R.id.ad_body));
        adLayout.setCallToActionView(adLayout.findViewById(R.id.ad_call_to_action));

        adLayout.setIconView(adLayout.findViewById(R.id.ad_app_icon));
        ((TextView) adLayout.getHeadlineView()).setText(ad.getHeadline());
        // A missing body or call-to-action is made INVISIBLE, so it keeps its space, while a
        // missing icon below is made GONE.
        if (ad.getBody() == null) {
            adLayout.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adLayout.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adLayout.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adLayout.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adLayout.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adLayout.getCallToActionView())
                    .setText(ad.getCallToAction());
        }

        if (ad.getIcon() == null) {
            adLayout.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adLayout.getIconView()).setImageDrawable(
                    ad.getIcon().getDrawable());
            adLayout.getIconView().setVisibility(View.VISIBLE);
        }


        // Called last, after every asset view is registered and filled, so the ad is bound to a
        // fully set up view.
        adLayout.setNativeAd(ad);

    }

    /**
     * Asks for one native ad, using the unit id from the nativead string resource; the result
     * arrives later through the listener, not as a return value.
     */
    public static void loadNativeAd(final Context context, final FrameLayout layout) {
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.nativead));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {


                // Only one ad is kept alive. onCreate sends two requests into the same container,
                // so whichever loads second destroys the first.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;

                UnifiedNativeAdView adLayout = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.small_native, null);
                Gallery.bindNativeAd(ad, adLayout);

                // Clears the container before adding, so it shows only the newest ad view.
                layout.removeAllViews();
                layout.addView(adLayout);


            }
        });

        // A failed load is ignored, and the container keeps whatever it already showed.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Turns RecyclerView touches into ItemClickCallback calls with a GestureDetector, and is used
     * for the album grid.
     */
    public static class ImageClickListener implements RecyclerView.OnItemTouchListener {


        private GestureDetector gestureDetector;
        private ItemClickCallback listener;

        public ImageClickListener(Context context, final RecyclerView recyclerView, final ItemClickCallback clickListener) {
            this.listener = clickListener;

            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Returning true here makes the detector report a completed tap on the up event,
                // which onInterceptTouchEvent turns into onItemClick.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is reported from inside the detector, using the child under the
                    // press point.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }


        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of short-circuiting, the detector only receives events that land on a child
            // while a listener is set.
            if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
            }

            // Always false, so the RecyclerView still gets every event and scrolling works as
            // normal.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


    /**
     * Same tap and long-press handling as ImageClickListener, used for the image grid of an open
     * album.
     */
    public static class DetailClickListener implements RecyclerView.OnItemTouchListener {


        private GestureDetector gestureDetector;
        private ItemClickCallback listener;

        public DetailClickListener(Context context, final RecyclerView recyclerView, final ItemClickCallback clickListener) {
            this.listener = clickListener;

            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
            }

            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


    /**
     * Query is sorted by DATE_ADDED ascending and walked from last to first, so buckets come out
     * newest first. Each bucket's cover is its newest image whose file still exists. The local
     * lists shadow the fields.
     */
    public void loadBuckets() {
        ContentResolver cr = getContentResolver();
        // Columns follow bucketProjection, and rows are sorted by DATE_ADDED.
        @SuppressLint("Recycle") Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketProjection, null, null, MediaStore.Images.Media.DATE_ADDED);
        List<String> bucketNames = new ArrayList<>(c.getCount());
        List<String> coverPaths = new ArrayList<>(c.getCount());
        Set<String> albumSet = new HashSet<>();
        if (c.moveToLast()) {
            do {
                // An interrupt returns before the fields are touched, so they keep their earlier
                // contents.
                if (Thread.interrupted()) {
                    return;
                }
                String album = c.getString(c.getColumnIndex(bucketProjection[0]));
                String cover = c.getString(c.getColumnIndex(bucketProjection[1]));
                // For example, rows A-old, B, A-new are walked as A-new, B, A-old, giving albums A
                // with cover A-new, then B; A-old is skipped as a duplicate.
                if (new File(cover).exists() && !albumSet.contains(album)) {
                    bucketNames.add(album);
                    coverPaths.add(cover);
                    albumSet.add(album);
                }
            } while (c.moveToPrevious());
        }
        c.close();
        // Refilled in place because BucketAdapter holds these list objects.
        this.bucketNames.clear();
        this.coverPaths.clear();
        this.bucketNames.addAll(bucketNames);
        this.coverPaths.addAll(coverPaths);
    }

    /**
     * Loads one album's images, newest first, skipping files that no longer exist and duplicate
     * paths, and gives each kept path a false selection flag.
     */
    public void loadBucketImages(String bucketName) {
        // Cleared first so the flags line up by index with the new path list.
        selectedFlags.clear();
        ContentResolver cr = getContentResolver();
        // Matches rows whose bucket_display_name equals the given name, sorted by DATE_ADDED and
        // walked from last to first.
        @SuppressLint("Recycle") Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, albumProjection, "bucket_display_name =?", new String[]{bucketName}, MediaStore.Images.Media.DATE_ADDED);
        List<String> detailPaths = new ArrayList<>(c.getCount());
        Set<String> detailSet = new HashSet<>();
        if (c.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                String path = c.getString(c.getColumnIndex(albumProjection[1]));
                if (new File(path).exists() && !detailSet.contains(path)) {
                    detailPaths.add(path);
                    detailSet.add(path);
                    selectedFlags.add(false);
                }
            } while (c.moveToPrevious());
        }
        c.close();

        // The new paths go into the static imagePaths and then into the field, refilled in place
        // for DetailAdapter; both end up with the same contents.
        imagePaths.clear();
        imagePaths.addAll(detailPaths);
        this.detailPaths.clear();
        this.detailPaths.addAll(imagePaths);
    }

    /**
     * Sets RESULT_OK with the path under the filePath extra and stores the path in PickerState. It
     * does not finish the activity, so the result is delivered only when the activity closes some
     * other way.
     */
    public void sendResult(String path) {
        Intent data = new Intent();
        data.putExtra("filePath", path);
        setResult(RESULT_OK, data);
        PickerState.selectedPath = path;
        Log.e("PAAth", "sendResult: " + path);
        Log.e("PAAth", "sendResult:==> " + PickerState.selectedPath);
    }

    @Override
    public void onBackPressed() {
        // From the album grid, back closes the screen; from an open album it returns to the album
        // grid; if neither grid is visible, nothing happens.
        if (bucketGrid.getVisibility() == View.VISIBLE)
            finish();
        else if (detailGrid.getVisibility() == View.VISIBLE) {
            titleView.setText("Select Image");
            bucketGrid.setVisibility(View.VISIBLE);
            detailGrid.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        prefs = this.getSharedPreferences(
                "myprefadmob", Context.MODE_PRIVATE);
        activity = this;
        bucketGrid = (RecyclerView) findViewById(R.id.rv_images);
        detailGrid = (RecyclerView) findViewById(R.id.rv_detail);
        ImageView close = (ImageView) findViewById(R.id.tb_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = (TextView) findViewById(R.id.tb_title);
        // Both projections must be set before loadBuckets, which reads them.
        bucketProjection = new String[]{
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
        };
        albumProjection = new String[]{
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
        };
        // imagePaths is static and may still hold an earlier session's album.
        coverPaths.clear();
        imagePaths.clear();
        bucketNames.clear();
        loadBuckets();
        // The adapter receives the field lists that loadBuckets has just filled.
        bucketAdapter = new BucketAdapter(this, bucketNames, coverPaths);
        bucketGrid.setLayoutManager(new GridLayoutManager(this, 2));
        bucketGrid.setItemAnimator(new DefaultItemAnimator());
        bucketGrid.setAdapter(bucketAdapter);
        bucketGrid.addOnItemTouchListener(new ImageClickListener(this, bucketGrid, new ItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                // Opens the tapped album: loads its images, shows its name as the title and swaps
                // which grid is visible.
                loadBucketImages(bucketNames.get(position));
                titleView.setText(bucketNames.get(position));
                bucketGrid.setVisibility(View.GONE);
                detailGrid.setVisibility(View.VISIBLE);
                // Comes after loadBucketImages so the adapter sees the refilled path and flag
                // lists. The grid and its tap listener are set up for the first album only.
                if (detailAdapter == null) populateDetailGrid(); else detailAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        }));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        // For example, on a 1080×1920 screen where 50dp converts to 150px, the limits become 1080
        // wide and 1770 high.
        maxImageHeight = metrics.heightPixels;
        maxImageHeight -= ImageUtils.dpToPx(this, 50);
        maxImageWidth = metrics.widthPixels;
        bucketAdapter.notifyDataSetChanged();

        int displayCounter = prefs.getInt("displayad", 3);
        int whichAdFirst = prefs.getInt("whichAdFirst", 2);

        adView = (LinearLayout) findViewById(R.id.adView);
        nativeContainer = findViewById(R.id.native_container);
        nativeAdContainer = findViewById(R.id.native_container);
        loadNativeAd(this, nativeAdContainer);

        selectButton = (TextView) findViewById(R.id.select);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select does anything only in mode 1; it then needs at least one picked path and
                // dispatches on PickerState.action.
                if (PickerState.mode == 1) {


                    if (selectedPaths.size() == 0) {
                        Toast.makeText(activity,"please select atleast one image",Toast.LENGTH_SHORT).show();
                    }
                    else{
                    // Actions 0 and 2 both open CropViewActivity with the picked list, using the
                    // current PickerState.selectedPath string as the extra key.
                    if (PickerState.action == 0) {
                        Intent imgView = new Intent(Gallery.this, CropViewActivity.class);
                        imgView.putStringArrayListExtra(PickerState.selectedPath, selectedPaths);
                        startActivity(imgView);

                    }
                    if (PickerState.action == 1) {
                        if (selectedPaths!=null){
                            // The loop leaves selectedUri at the last entry; with the one-image
                            // limit this is the only entry.
                            for (int i=0;i<selectedPaths.size();i++){
                                selectedUri = Uri.parse(selectedPaths.get(i));

                            }
                            try {
                                // Decodes with the larger screen dimension as the size bound; an
                                // IOException closes the screen.
                                ImageHolder.bitmap = ImageUtils.loadBitmap(selectedUri,Gallery.this,maxImageWidth > maxImageHeight ? maxImageWidth : maxImageHeight);


                            } catch (IOException e) {
                                e.printStackTrace();
                                finish();
                                return;
                            }
                        } else {
                            Toast.makeText(Gallery.this, getResources().getString(R.string.import_error), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        // A null bitmap shows an error dialog that can't be cancelled, and its OK
                        // button closes the screen.
                        if (ImageHolder.bitmap == null) {
                            int style = android.R.style.Theme_Dialog;
                            if (Build.VERSION.SDK_INT >= 14)
                                style = android.R.style.Theme_DeviceDefault_Dialog;


                            final AlertDialog alertDialog = new AlertDialog.Builder(Gallery.this, style)
                                    .setTitle(getResources().getString(R.string.title_error))
                                    .setMessage(getResources().getString(R.string.import_error))
                                    .setCancelable(false)
                                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @TargetApi(Build.VERSION_CODES.M)
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();

                                            activity.finish();
                                        }
                                    })
                                    .create();
                            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                            alertDialog.show();
                            return;
                        } else if (ImageHolder.bitmap.getWidth() > maxImageWidth || ImageHolder.bitmap.getHeight() > maxImageHeight || ImageHolder.bitmap.getWidth() < maxImageWidth && ImageHolder.bitmap.getHeight() < maxImageHeight) {
                            ImageHolder.bitmap = ImageUtils.scaleBitmap(ImageHolder.bitmap,maxImageWidth,maxImageHeight);
                        }


                        // No extras are passed; the filter screen gets its image through the
                        // static ImageHolder.bitmap.
                        Intent i = new Intent(Gallery.this, PolicePhotoFilterActivity.class);
                        startActivity(i);
                    }
                    if (PickerState.action == 2) {
                        Intent imgView = new Intent(Gallery.this, CropViewActivity.class);
                        imgView.putStringArrayListExtra(PickerState.selectedPath, selectedPaths);
                        startActivity(imgView);
                    }
                }}
            }
        });

        displayCounter = prefs.getInt("displayad", 3);
        whichAdFirst = prefs.getInt("whichAdFirst", 2);
        selectButton = (TextView) findViewById(R.id.select);
        adView = (LinearLayout) findViewById(R.id.adView);
        // Assigned here, after the listeners are set up, which works because the tap handler that
        // uses it only runs later.
        selectedGrid = (RecyclerView) findViewById(R.id.recyclerView);
        nativeContainer = (FrameLayout) findViewById(R.id.native_container);
        adLayout = (RelativeLayout) findViewById(R.id.adLAyout);

        // A second request into the same frame as the first; see loadNativeAd for how the two are
        // resolved.
        loadNativeAd(this, nativeContainer);
    }

    @Override
    protected void onDestroy() {
        // Releases the static ad when the activity is destroyed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }


        super.onDestroy();
    }

    /**
     * Shows the picked paths in the horizontal strip. It holds the activity's own list, so
     * deleting here also changes Gallery.selectedPaths.
     */
    public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.SelectedImageViewHolder> {
        Context context;

        ArrayList<String> selectedPaths;

        public SelectedImageAdapter(Context activity, ArrayList<String> selectedPaths) {
            this.selectedPaths = selectedPaths;
            this.context = activity;
        }

        @Override
        public SelectedImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectedImageViewHolder(LayoutInflater.from(context).inflate(R.layout.pick_image_adapter, parent, false));
        }


        @Override
        public void onBindViewHolder(SelectedImageViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Glide loads the file path and shows the placeholder until the image is ready.
            DrawableTypeRequest<String> request = Glide.with(context)
                    .load(selectedPaths.get(position));


            request.placeholder(R.drawable.placeholder);
            request.into(holder.imageView);

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry at the position captured when the row was bound; the full
                    // refresh then rebinds every row, so each delete listener gets its current
                    // position again.
                    selectedPaths.remove(position);
                    notifyDataSetChanged();

                }
            });


        }

        @Override
        public int getItemCount() {
            return selectedPaths.size();
        }

        public class SelectedImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            RelativeLayout deleteButton;


            public SelectedImageViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
                deleteButton = itemView.findViewById(R.id.delete_img);
            }
        }
    }
}
