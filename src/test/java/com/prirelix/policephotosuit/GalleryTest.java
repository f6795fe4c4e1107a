/*
 * Runs the photo picker against real PNGs in a temporary folder, served by Media in place of
 * MediaStore. Each test follows a pick through to the crop screen, the filter screen or an error
 * dialog. Taps reach the RecyclerViews as touch events at an item's centre, with the main looper
 * idled around them so adapters and click handlers run. files is static and shared with Media, so
 * clear empties it before each test.
 */
package com.prirelix.policephotosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirelix.policephotosuit.f.ImageHolder;
import com.prirelix.policephotosuit.photopicker.Gallery;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /** The host's images, oldest first; each one's album is its folder. */
    static final List<File> files = new ArrayList<>();

    @Before
    public void clear() {
        files.clear();
    }

    /** Stands in for the host's MediaStore ("media" authority). */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Builds a cursor with exactly the requested columns and one row per file. When selection
         * args are given, the first one is taken as the name of the album to keep.
         */
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            for (File f : files) {
                String album = f.getParentFile().getName();
                if (args != null && !args[0].equals(album)) continue;
                Object[] row = new Object[cols.length];
                for (int i = 0; i < cols.length; i++)
                    row[i] = cols[i].equals("bucket_display_name") ? album : cols[i].equals("_display_name") ? f.getName()
                            : cols[i].equals("date_added") ? files.indexOf(f) : f.getPath();
                c.addRow(row);
            }
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A PNG whose pixel (x, y) has red x and green y. */
    File write(String album, int w, int h) throws Exception {
        File dir = new File(tmp.getRoot(), album);
        dir.mkdirs();
        // Files are named by count, so each file in the list has a distinct name even across
        // albums.
        File f = new File(dir, files.size() + ".png");
        int[] px = new int[w * h];
        // Example: with w of 200, index 205 is x 5, y 1, giving rgb(5, 1, 0). The sizes used here
        // stay under 256, so each coordinate fits its channel.
        for (int i = 0; i < px.length; i++) px[i] = Color.rgb(i % w, i / w, 0);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        files.add(f);
        return f;
    }

    Gallery open(int button) throws Exception {
        // Media is registered again at every open, before the home screen starts, so the gallery's
        // queries reach this provider.
        Robolectric.buildContentProvider(Media.class).create("media");
        Activity home = TestSupport.launch();
        home.findViewById(button).performClick();
        return TestSupport.next(home, Gallery.class);
    }

    static void tap(Gallery g, int grid, int index) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // no double tap
        RecyclerView rv = g.findViewById(grid);
        View child = rv.getChildAt(index);
        // The item's centre in the RecyclerView's own coordinates, where the touches are sent.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        TestSupport.touch(rv, MotionEvent.ACTION_DOWN, x, y);
        TestSupport.touch(rv, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    static void pick(Gallery g) {
        // Taps the first album, then the first image in it, then Select.
        tap(g, R.id.rv_images, 0);
        tap(g, R.id.rv_detail, 0);
        g.findViewById(R.id.select).performClick();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap shown(ImageView v) {
        // Assumes the view holds a BitmapDrawable; anything else throws a ClassCastException.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    static CropViewActivity crop(Gallery g) throws Exception {
        g.findViewById(R.id.select).performClick();
        CropViewActivity c = TestSupport.next(g, CropViewActivity.class);
        idle();
        return c;
    }

    @Test
    public void pickedPhotoIsCroppedIntoTheSuitEditor() throws Exception {
        write("Old", 10, 10);
        write("Camera", 200, 100);
        Gallery g = open(R.id.btnPoliceSuit);
        idle();
        RecyclerView albums = g.findViewById(R.id.rv_images);
        assertEquals(2, ((GridLayoutManager) albums.getLayoutManager()).getSpanCount());
        assertEquals(2, albums.getChildCount());
        // Camera's file was written later, so the newer album comes first.
        assertEquals("Camera", ((TextView) albums.getChildAt(0).findViewById(R.id.bucketName)).getText().toString());
        tap(g, R.id.rv_images, 0);
        assertEquals("Camera", ((TextView) g.findViewById(R.id.tb_title)).getText().toString());
        RecyclerView images = g.findViewById(R.id.rv_detail);
        assertEquals(3, ((GridLayoutManager) images.getLayoutManager()).getSpanCount());
        tap(g, R.id.rv_detail, 0);

        CropViewActivity crop = crop(g);
        ImageView view = crop.cropImage;
        // The bitmap rect from (50, 25) to (150, 75), mapped into view coordinates for the drag.
        float[] p = {50, 25, 150, 75};
        view.getImageMatrix().mapPoints(p);
        TestSupport.touch(view, MotionEvent.ACTION_DOWN, p[0], p[1]);
        TestSupport.touch(view, MotionEvent.ACTION_MOVE, p[2], p[3]);
        TestSupport.touch(view, MotionEvent.ACTION_UP, p[2], p[3]);
        crop.findViewById(R.id.cropDone).performClick();
        Bitmap part = shown(TestSupport.next(crop, PoliceMainActivity.class).findViewById(R.id.gallaryImage));
        assertEquals(100, part.getWidth());
        assertEquals(50, part.getHeight());
        assertEquals(Color.rgb(50, 25, 0), part.getPixel(0, 0));
        // Red is x and green is y, so these corners show the crop starts at (50, 25) and ends at
        // (149, 74), which is 100 x 50 pixels.
        assertEquals(Color.rgb(149, 74, 0), part.getPixel(99, 49));
    }

    @Test
    public void photoFilterOpensThePickedPhotoFittedToTheScreen() throws Exception {
        write("Camera", 200, 100);
        Gallery g = open(R.id.btnPhotoFilter);
        pick(g);
        PolicePhotoFilterActivity filter = TestSupport.next(g, PolicePhotoFilterActivity.class);
        Bitmap photo = shown((ImageView) filter.imageView.getChildAt(0));
        int width = g.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, photo.getWidth());
        assertEquals(width / 2, photo.getHeight());
        // The 200 x 100 photo scaled to screen width keeps its 2:1 shape. The view's centre maps
        // back to x 100 in the source, so red stays near 100.
        assertEquals(100, Color.red(photo.getPixel(width / 2, width / 4)), 2);
    }

    @Test
    public void selectTakesExactlyOnePhoto() throws Exception {
        write("Camera", 20, 20);
        write("Camera", 30, 30);
        Gallery g = open(R.id.btnPoliceSuit);
        g.findViewById(R.id.select).performClick();
        // Select with nothing chosen only shows a toast.
        assertEquals("please select atleast one image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(g).getNextStartedActivity());

        TextView title = g.findViewById(R.id.tb_title);
        tap(g, R.id.rv_images, 0);
        g.onBackPressed();
        // Back from the image grid returns to the album list and its title.
        assertEquals("Select Image", title.getText().toString());
        tap(g, R.id.rv_images, 0);
        tap(g, R.id.rv_detail, 0);
        // The only toast so far is the earlier one, so the first pick raised none.
        assertEquals(1, ShadowToast.shownToastCount());
        tap(g, R.id.rv_detail, 1);
        assertEquals("You can Select only one image ", ShadowToast.getTextOfLatestToast());
        // The picked image is 30 wide: index 0 in the grid is the newer 30 x 30 file, and the
        // refused second tap didn't replace it.
        assertEquals(30, shown(crop(g).cropImage).getWidth());

        RecyclerView strip = g.findViewById(R.id.recyclerView);
        idle();
        strip.getChildAt(0).findViewById(R.id.delete_img).performClick();
        // Deleting from the strip empties the selection, so the older 20 x 20 image can then be
        // picked.
        assertEquals(0, strip.getAdapter().getItemCount());
        tap(g, R.id.rv_detail, 1);
        assertEquals(20, shown(crop(g).cropImage).getWidth());

        g.onBackPressed();
        g.onBackPressed();
        // The first back leaves the image grid and the second closes the gallery.
        assertTrue(g.isFinishing());
    }

    @Test
    public void undecodablePhotoShowsTheImportErrorAndOkClosesTheGallery() throws Exception {
        // The file is overwritten with bytes no decoder accepts, while keeping its place in files.
        Files.write(write("Camera", 1, 1).toPath(), "no image".getBytes());
        Gallery g = open(R.id.btnPhotoFilter);
        pick(g);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(g.getString(R.string.import_error), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(g).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // OK on the error dialog finishes the gallery.
        assertTrue(g.isFinishing());
    }

    @Test
    public void aPhotoGoneBeforeSelectOpensNoFilterScreen() throws Exception {
        File photo = write("Camera", 10, 10);
        // A stale bitmap in ImageHolder must not be opened in place of the deleted photo.
        ImageHolder.bitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888); // an earlier photo
        Gallery g = open(R.id.btnPhotoFilter);
        tap(g, R.id.rv_images, 0);
        tap(g, R.id.rv_detail, 0);
        // The photo is deleted after it was picked but before Select is pressed.
        photo.delete();
        g.findViewById(R.id.select).performClick();
        assertTrue(g.isFinishing());
        assertNull(shadowOf(g).getNextStartedActivity());
    }
}
