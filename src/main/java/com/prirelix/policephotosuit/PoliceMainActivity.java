/*
 * Composes an edited picture from layers stacked inside frameLayout. The user's photo sits in
 * galleryImage, where one or two fingers drag, pinch-scale and rotate it through a matrix. A suit
 * overlay in suitImage is enlarged with a seek bar, a background image is picked in a
 * CategoryTabsFragment, and image and text stickers are held by a StickerView. Helper screens for
 * erasing, text entry and suit choice are started for a result, and most of their output comes
 * back through static fields of ImageHolder rather than through intents. Saving locks the
 * stickers, draws frameLayout into a bitmap, stores it in ImageHolder.bitmap and opens the filter
 * screen.
 */
package com.prirelix.policephotosuit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prirelix.policephotosuit.f.ImageHolder;
import com.prirelix.policephotosuit.f.StickerAdapter;
import com.prirelix.policephotosuit.homelibs.BackgroundListener;
import com.prirelix.policephotosuit.homelibs.CategoryTabsFragment;
import com.prirelix.policephotosuit.homelibs.HomeImageHolder;
import com.prirelix.policephotosuit.stikermaster.DrawableSticker;
import com.prirelix.policephotosuit.stikermaster.StickerView;
import com.prirelix.policephotosuit.stikermaster.TextSticker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

// main (suit) editing activity
public class PoliceMainActivity extends AppCompatActivity implements
        BackgroundListener {

    private ImageView backgroundImage, suitImage,viewBackImage;
    private StickerView stickerView;
    ImageView backButton, saveButton, textStickerButton, eraserButton, stickerButton, galleryImage,suitButton,backgroundButton;
    LinearLayout toolsLayout;
    /**
     * Set in onCreate to the most recently created activity, so static access from elsewhere
     * reaches that one.
     */
    public static PoliceMainActivity instance;
    Context context;
    private ProgressDialog progressDialog;
    FrameLayout frameLayout;

    /**
     * imageMatrix is the live transform of galleryImage. savedMatrix snapshots it at each gesture
     * start, so every move is applied to the starting state rather than piling up per event.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Non-null only between a second finger going down and any finger lifting; while it is set,
     * two-finger moves also rotate the image.
     */
    float[] touchPoints = null;
    /**
     * Gesture state for galleryImage: 6 drags with one finger, 7 pinches and rotates with two, and
     * 5 ignores moves until the next first touch.
     */
    int touchMode = 6;
    float startRotation = 0;
    /**
     * startDistance is the squared pointer spacing at the start of a pinch, compared with the
     * current squared spacing on each move.
     */
    private float startDistance = 1f, currentRotation = 0;
    private String[] stickerFiles;
    private Bitmap stickerBitmap;
    private GridView stickerGrid;

    private SeekBar scaleSeekBar;

    // for Sticker


    private CategoryTabsFragment backgroundFragment;
    private CategoryTabsFragment.DoneListener fragmentCloseCallback;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_main);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.topbarrrr));
        }

        context = this;
        instance = this;
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        galleryImage = (ImageView) findViewById(R.id.gallaryImage);
        saveButton = (ImageView) findViewById(R.id.SaveBtn);

        scaleSeekBar = (SeekBar) findViewById(R.id.sb);
        // onProgressChanged maps progress 0..320 to a scale of 1 + progress/1000, so the suit
        // grows from normal size up to 1.32x. Progress 160 gives 1.16x, and the suit can never
        // shrink below its normal size.
        scaleSeekBar.setMax(320);
        scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
                float val = progress;
                // Both axes get the same factor so the suit keeps its proportions; the scale uses
                // the view's own pivot, which defaults to its centre.
                suitImage.setScaleX(1 + (val / 1000));
                suitImage.setScaleY(1 + (val / 1000));
            }
        });

        backButton = (ImageView) findViewById(R.id.backbtn);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Locked before the capture so the stickers are drawn in their locked state;
                // onPostExecute unlocks them afterwards.
                stickerView.setLocked(true);
                new SaveImageTask().execute();
            }
        });
        textStickerButton = (ImageView) findViewById(R.id.textstickerBtn);
        eraserButton = (ImageView) findViewById(R.id.EraserBtn);
        eraserButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(PoliceMainActivity.this,
                        EraserActivity.class);
                // Request codes 1212 (eraser), 125 (text) and 555 (suit) are matched in
                // onActivityResult.
                startActivityForResult(i, 1212);
            }
        });

        stickerView = (StickerView) findViewById(R.id.stickerviews);
        toolsLayout = (LinearLayout) findViewById(R.id.suitmainlay);
        stickerButton = (ImageView) findViewById(R.id.stickerBtn);

        // When the shared flag is 1, the whole tool row is hidden for this screen.
        if (ImageHolder.hideTools == 1) {
            toolsLayout.setVisibility(View.GONE);
        }

        // The photo comes from the shared holder, not the intent, so it must be stored there
        // before this activity starts.
        galleryImage.setImageBitmap(ImageHolder.userBitmap);

        galleryImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // setImageMatrix only takes effect with the MATRIX scale type.
                galleryImage.setScaleType(ImageView.ScaleType.MATRIX);
                GestureDetector gestureDetector = new GestureDetector(
                        PoliceMainActivity.this, new TouchGestureListener());

                ImageView view = (ImageView) v;

                // ACTION_MASK strips the pointer index bits, so a second finger going down or up
                // matches POINTER_DOWN or POINTER_UP whatever its index.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        savedMatrix.set(imageMatrix);
                        startPoint.set(event.getX(), event.getY());
                        // A fresh first touch always starts a drag from the current transform.
                        touchMode = 6;
                        touchPoints = null;
                        break;

                    case MotionEvent.ACTION_UP:
                        // After any finger lifts, moves are ignored until a new first touch, so
                        // lifting one of two fingers does not switch back to dragging.
                        touchMode = 5;
                        touchPoints = null;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 5;
                        touchPoints = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The spacing, midpoint and angle are recorded at the start of the
                        // two-finger gesture, and later moves are measured against them.
                        startDistance = squaredSpacing(event);
                        savedMatrix.set(imageMatrix);
                        computeMidpoint(midPoint, event);
                        touchMode = 7;
                        touchPoints = new float[4];
                        touchPoints[0] = event.getX(0);
                        touchPoints[1] = event.getX(1);
                        touchPoints[2] = event.getY(0);
                        touchPoints[3] = event.getY(1);
                        startRotation = computeRotationAngle(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 6) {
                            // The total offset from the down point is applied to the saved matrix.
                            // A finger pressed at (50,50) and now at (80,40) moves the image 30 px
                            // right and 10 px up.
                            imageMatrix.set(savedMatrix);
                            imageMatrix.postTranslate(event.getX()
                                            - startPoint.x,
                                    event.getY() - startPoint.y);
                        } else if (touchMode == 7 && event.getPointerCount() == 2) {
                            float distance = squaredSpacing(event);
                            imageMatrix.set(savedMatrix);

                            // The squared spacing must exceed 10, which means the fingers are more
                            // than about 3.2 px apart, so nearly coincident pointers do not
                            // produce a wild scale.
                            if (distance > 10f) {
                                // The square root of the ratio of squared spacings gives the ratio
                                // of distances. Going from 100 px apart (10000) to 150 px (22500)
                                // gives sqrt(2.25) = 1.5, pivoting on the midpoint from when the
                                // second finger went down.
                                float scale = (float) Math.sqrt(distance / startDistance);
                                imageMatrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);
                            }

                            if (touchPoints != null) {
                                currentRotation = computeRotationAngle(event);
                                // The change in angle since the second finger went down is added
                                // after the scale, pivoting on the view's centre rather than on
                                // the fingers' midpoint.
                                float deltaAngle = currentRotation
                                        - startRotation;
                                imageMatrix.postRotate(deltaAngle,
                                        v.getMeasuredWidth() / 2,
                                        v.getMeasuredHeight() / 2);
                            }
                        }
                        break;
                }
                view.setImageMatrix(imageMatrix);
                // TouchGestureListener returns true from onDown, so the detector reports the down
                // event as handled. That keeps the following move and up events coming to this
                // listener.
                return gestureDetector.onTouchEvent(event);
            }
        });

        textStickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(PoliceMainActivity.this,
                        TextAddActivity.class);
                startActivityForResult(i, 125);
            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showStickerDialog();

            }
        });

        suitButton = (ImageView) findViewById(R.id.suitBtn);
        suitButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                scaleSeekBar.setVisibility(View.VISIBLE);
                Intent i = new Intent(PoliceMainActivity.this,
                        PoliceSelectActivity.class);
                startActivityForResult(i, 555);
            }
        });


        viewBackImage = (ImageView) findViewById(R.id.ViewBackImg);
        backgroundImage = (ImageView) findViewById(R.id.background);
        suitImage = (ImageView) findViewById(R.id.bikesuit);

        backgroundButton = (ImageView) findViewById(R.id.bgBtn);
        backgroundButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBackgroundFragment();
            }
        });

    }

    /**
     * doInBackground returns null without doing any work, so the dialog is shown first and the
     * capture and navigation all run on the UI thread in onPostExecute.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Saving ...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The capture draws the views, so it runs here on the UI thread and covers whatever
            // frameLayout holds at this moment. The next activity reads the bitmap from
            // ImageHolder.bitmap, not from the intent.
            frameLayout.setDrawingCacheEnabled(true);
            Bitmap b = Bitmap.createBitmap(frameLayout.getDrawingCache());
            frameLayout.setDrawingCacheEnabled(false);
            ImageHolder.bitmap = b;
            // Unlocked once captured, so the stickers can be edited again back in this editor.
            stickerView.setLocked(false);
            dismissProgressDialog();
            Intent intent = new Intent(PoliceMainActivity.this,
                    PolicePhotoFilterActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The guard lets this be called when no save has run or the dialog is already closed, as
     * happens from onDestroy.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Both callbacks return true; only onDown's value affects what the touch listener returns.
     */
    class TouchGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any save dialog so it does not outlive the activity window.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch requires RESULT_OK, so a cancelled helper screen changes nothing. The suit
        // and the erased photo come back through ImageHolder, while the text comes back through
        // the intent extras.
        if (RESULT_OK == resultCode && requestCode == 555) {
            suitImage.setImageBitmap(ImageHolder.suitBitmap);
        } else if (RESULT_OK == resultCode && requestCode == 125) {
            // The text sticker is built on a transparent drawable and given its text and colour.
            // When the font extra is not blank, it also gets a typeface loaded from that asset
            // path. It is then sized to its text and added to the sticker view.
            final TextSticker sticker = new TextSticker(this);
            sticker.setDrawable(ContextCompat.getDrawable(
                    getApplicationContext(),
                    R.drawable.transparent_background));
            sticker.setText(data.getStringExtra(ImageHolder.textKey));
            sticker.setTextColor(data.getIntExtra(ImageHolder.textColorKey, Color.BLACK));
            if (!(data.getStringExtra(ImageHolder.fontKey)
                    .equalsIgnoreCase(""))) {
                sticker.setTypeface(Typeface.createFromAsset(getAssets(),
                        data.getStringExtra(ImageHolder.fontKey)));
            }
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            sticker.resizeText();

            stickerView.addSticker(sticker);

        } else if (RESULT_OK == resultCode && requestCode == 1212) {
            // The eraser screen returns its edited photo in the same holder field the photo was
            // first read from.
            galleryImage.setImageBitmap(ImageHolder.userBitmap);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showStickerDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.sticker_dialog,
                null);
        stickerGrid = (GridView) alertLayout
                .findViewById(R.id.stickergrid);

        try {
            // These are the asset file names under "sticker"; the grid position indexes this same
            // array on click.
            stickerFiles = listAssets("sticker");
        } catch (IOException e) {
            e.printStackTrace();
        }

        StickerAdapter stickerAdapter = new StickerAdapter(
                getApplicationContext(), new ArrayList<>(
                Arrays.asList(stickerFiles)));
        stickerGrid.setAdapter(stickerAdapter);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setView(alertLayout);
        alert.setCancelable(true);

        final AlertDialog dialog = alert.create();
        // A transparent window background means only the inflated layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.show();

        stickerGrid
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // The chosen name is also stored in the shared holder before it is used.
                        ImageHolder.selectedSticker = stickerFiles[position];
                        if (ImageHolder.selectedSticker != null
                                && ImageHolder.selectedSticker.length() > 0) {
                            // The asset path is the folder plus the file name, matching the list
                            // returned by listAssets.
                            stickerBitmap = loadBitmapFromAssets(
                                    getApplicationContext(), "sticker/"
                                            + ImageHolder.selectedSticker);
                            BitmapDrawable drawable = new BitmapDrawable(
                                    getResources(), stickerBitmap);
                            stickerView.addDrawableSticker(new DrawableSticker(drawable));
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Opens the asset, decodes it and closes the stream through try-with-resources. Returns null
     * if the file cannot be opened or BitmapFactory cannot decode it.
     */
    public static Bitmap loadBitmapFromAssets(Context context, String path) {
        AssetManager am = context.getAssets();
        Bitmap bitmap = null;
        try (InputStream in = am.open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
        }
        return bitmap;
    }

    private String[] listAssets(String path) throws IOException {
        return getAssets().list(path);
    }

    /**
     * Returns the squared distance between the first two pointers, without a square root. Pinch
     * scaling takes the square root of two such values' ratio, so the image scales by the
     * finger-distance ratio: fingers moving from 100 px to 200 px apart give 2x.
     */
    private float squaredSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return x * x + y * y;
    }

    /**
     * Writes the midpoint of the first two pointers into the given point, reusing that object
     * rather than allocating a new one. Pointers at (0,0) and (100,40) give (50,20).
     */
    private void computeMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Returns the angle of the line from pointer 1 to pointer 0 in degrees, from -180 to 180 as
     * atan2 gives. Pointer 0 at (100,100) and pointer 1 at (0,0) give 45. Only differences between
     * two such angles are used.
     */
    private float computeRotationAngle(MotionEvent event) {
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Shows the background picker in its container, adding it under a fixed tag the first time and
     * only re-showing it while the manager still holds it.
     */
    public void showBackgroundFragment() {

        FragmentManager fm = getSupportFragmentManager();

        // Reuse the fragment if it has already been added.
        backgroundFragment = (CategoryTabsFragment) fm
                .findFragmentByTag("myStickerFragmentTag");

        if (backgroundFragment == null) {
            backgroundFragment = new CategoryTabsFragment();
            Bundle bundle = new Bundle();
            // The fragment receives both arguments as strings.
            bundle.putString("tabposition", "0");
            bundle.putString("hex", "no");
            backgroundFragment.setArguments(bundle);

            FragmentTransaction ft = fm
                    .beginTransaction();
            ft.add(R.id.sticker_grid_fragment_container,
                    backgroundFragment, "myStickerFragmentTag");

            ft.commit();

            // The close callback is attached on every call, whether the fragment is new or reused.
            backgroundFragment.setDoneListener(getCloseCallback());
        } else { // exists already.

            backgroundFragment.setDoneListener(getCloseCallback());

            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.show(backgroundFragment);
            ft.commit();
        }
    }

    // Listener for the frag to tell us when it wants to be closed.
    CategoryTabsFragment.DoneListener getCloseCallback() {

        // A single listener is created lazily and then reused. Its onDone removes the fragment
        // rather than hiding it, so the next showBackgroundFragment finds no tagged fragment and
        // builds a new one.
        if (fragmentCloseCallback == null)
            fragmentCloseCallback = new CategoryTabsFragment.DoneListener() {

                @Override
                public void onDone() {

                    FragmentTransaction ft = getSupportFragmentManager()
                            .beginTransaction();
                    // Removes whatever backgroundFragment currently refers to, which is the
                    // fragment most recently found or created.
                    ft.remove(backgroundFragment);
                    ft.commit();
                }
            };
        return fragmentCloseCallback;
    }

    // Shows the chosen background image.
    @Override
    public void onBackgroundSelected() {
        // The image comes from a shared static holder, not from a method parameter.
        backgroundImage.setImageBitmap(HomeImageHolder.backgroundBitmap);
    }

    /**
     * This and the following lifecycle overrides add nothing beyond the superclass calls.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        // A back press first goes to the background fragment through notifyDone. The activity handles
        // it only when that condition fails.
        if (backgroundFragment != null && backgroundFragment.isVisible()) {
            backgroundFragment.notifyDone();
        } else {
            super.onBackPressed();
        }
    }

}
