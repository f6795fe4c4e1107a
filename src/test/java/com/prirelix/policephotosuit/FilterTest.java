/*
 * Exercises the photo filter screen on a flat 60 x 60 photo placed in ImageHolder.bitmap. Presets
 * and sliders must change what the image view draws, tool buttons must switch panels, and Next
 * must save a PNG through the media provider and open the share screen. Media stands in for
 * MediaStore and records the inserted row, so the saved path can be read back.
 */
package com.prirelix.policephotosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.graphics.*;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.prirelix.policephotosuit.f.ImageHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {
    /**
     * A flat colour whose channels differ, so any greyscale result shows up as equal channels.
     */
    static final int PHOTO = Color.rgb(200, 100, 50);

    /** MediaStore (Robolectric's refuses "_data"): records the row. */
    public static class Media extends ContentProvider {
        /**
         * Holds the ContentValues of the latest insert. It is static so tests can read it after
         * the activity has saved.
         */
        static ContentValues row;
        public boolean onCreate() { return true; }
        /**
         * Every insert gets id 7, which the save test later finds again in savedUri.
         */
        public Uri insert(Uri u, ContentValues v) { row = v; return ContentUris.withAppendedId(u, 7); }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private Activity screen() throws Exception {
        // The bitmap must be in ImageHolder before the activity starts, because the screen is
        // started right after with no photo in its intent.
        ImageHolder.bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        ImageHolder.bitmap.eraseColor(PHOTO);
        return TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), PolicePhotoFilterActivity.class));
    }

    /** Taps the strip's "Mono" preset. */
    private static void mono(Activity screen) {
        TextView item = (TextView) screen.<RecyclerView>findViewById(R.id.recyclerViewFilter).getChildAt(3);
        // Checks the label against FilterCatalog's fourth entry, so a reordered strip fails here
        // instead of tapping the wrong preset.
        assertEquals(FilterCatalog.getFilters().get(3).getName(), item.getText().toString());
        item.performClick();
    }

    /** Centre pixel as drawn. */
    private static int shown(Activity screen, int id) {
        View v = screen.findViewById(id);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Draws the view into a new bitmap of the view's size and reads its middle pixel.
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    private static boolean grey(int p) {
        return Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p);
    }

    @Test
    public void presetFromTheStripChangesTheShownImage() throws Exception {
        Activity screen = screen();
        // With no filter chosen, the photo is shown exactly as given.
        assertEquals(PHOTO, shown(screen, R.id.imageView));
        mono(screen);
        assertTrue(grey(shown(screen, R.id.imageView)));
    }

    @Test
    public void slidersStartAtTheUnchangedPictureAndApplyTheirFilter() throws Exception {
        Activity screen = screen();
        int[] bars = {R.id.brightnessSeekbar, R.id.contrastSeekbar, R.id.saturationSeekbar};
        int[] labels = {R.id.txtBrightness, R.id.txtContrast, R.id.txtSaturation};
        for (int i = 0; i < 3; i++) {
            SeekBar bar = screen.findViewById(bars[i]);
            // Each label starts out showing its bar's progress.
            assertEquals(String.valueOf(bar.getProgress()), screen.<TextView>findViewById(labels[i]).getText().toString());
            // Stepping up and then back makes the bar report a change while ending at its start
            // value.
            bar.setProgress(bar.getProgress() + 1);
            bar.setProgress(bar.getProgress() - 1); // back at the start: the filter leaves the photo as it is
            int p = shown(screen, R.id.imageView);
            assertEquals(Color.red(PHOTO), Color.red(p), 2);
            assertEquals(Color.blue(PHOTO), Color.blue(p), 2);
        }
        SeekBar brightness = screen.findViewById(R.id.brightnessSeekbar);
        brightness.setProgress(brightness.getProgress() + 20); // +0.2: brighter
        assertEquals(151, Color.green(shown(screen, R.id.imageView)), 1);
        // The label reads 70 after adding 20, so brightness starts at 50. A green value of 100 is
        // expected to come out as 151, give or take 1.
        assertEquals("70", screen.<TextView>findViewById(R.id.txtBrightness).getText().toString());
    }

    @Test
    public void eachToolButtonShowsOnlyItsPanel() throws Exception {
        Activity screen = screen();
        int[] buttons = {R.id.filternew, R.id.brightnessnew, R.id.contastnew, R.id.blurselect, R.id.saturationnew, R.id.huenew};
        int[] panels = {R.id.filterLayout, R.id.brightnessLayout, R.id.contrastLayout, R.id.vignetteLayout, R.id.saturationLayout, R.id.sharpLayout};
        // Going from the last button to the first means each click must hide the panel that the
        // previous click showed.
        for (int i = 5; i >= 0; i--) {
            screen.findViewById(buttons[i]).performClick();
            for (int j = 0; j < 6; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, screen.findViewById(panels[j]).getVisibility());
            }
        }
    }

    @Test
    public void nextSavesThePngAndTheShareScreenSendsIt() throws Exception {
        // The provider is registered under the "media" authority, so the app's inserts reach
        // Media.
        Robolectric.buildContentProvider(Media.class).create("media");
        Activity screen = screen();
        mono(screen);
        screen.findViewById(R.id.next).performClick();
        // Polls until the save has finished and the share screen has been started.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("Save SeccussFully", ShadowToast.getTextOfLatestToast());
        String path = Media.row.getAsString("_data");
        String dir = Environment.getExternalStorageDirectory() + "/" + screen.getString(R.string.save_name) + "/";
        // The file must sit in external storage under the app's save_name folder and be named
        // Image-<digits>.png.
        assertEquals(dir, path.replaceAll("Image-\\d+\\.png$", ""));
        // The saved file holds the mono result, not the original colour.
        assertTrue(grey(BitmapFactory.decodeFile(path).getPixel(30, 30)));
        Uri uri = PolicePhotoFilterActivity.savedUri;
        assertEquals(7, ContentUris.parseId(uri));

        SaveAndShareActivity share = TestSupport.next(screen, SaveAndShareActivity.class);
        assertTrue(grey(shown(share, R.id.savedImage)));
        share.findViewById(R.id.shareBtn).performClick();
        // Share opens a chooser, whose EXTRA_INTENT holds the actual ACTION_SEND intent.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT); // chooser
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aFailedWriteIsNoSuccessAndNoSaveOverwritesAnother() throws Exception {
        Robolectric.buildContentProvider(Media.class).create("media");
        Activity screen = screen();
        File dir = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.save_name));
        dir.getParentFile().mkdirs();
        // createNewFile returns false if the name already exists, so this also checks that the
        // folder wasn't there before.
        assertTrue(dir.createNewFile()); // a file where the folder goes: the PNG can't be written
        screen.findViewById(R.id.next).performClick();
        TestSupport.waitFor(() -> "Save failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());

        dir.delete();
        dir.mkdirs();
        // Creates empty files Image-0.png to Image-9999.png, so the save must land on a name that
        // is not among them.
        for (int n = 0; n < 10000; n++) new File(dir, "Image-" + n + ".png").createNewFile(); // every first draw taken
        screen.findViewById(R.id.next).performClick();
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        for (File f : dir.listFiles()) {
            // Only the file recorded by the insert may have content, which shows that no empty
            // placeholder was overwritten.
            assertEquals(f.getPath().equals(Media.row.getAsString("_data")), f.length() > 0);
        }
        // The 10000 placeholders plus the one new PNG.
        assertEquals(10001, dir.listFiles().length);
    }
}
