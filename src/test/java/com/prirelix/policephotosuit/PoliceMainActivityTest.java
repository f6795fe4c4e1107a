/*
 * Drives the suit editor under Robolectric with native graphics, so bitmaps, image matrices and
 * drawn pixels are real. Each test starts the editor on a 100x100 blue photo placed in the static
 * ImageHolder. It then opens the suit picker, sends touches or saves, and reads the results from
 * views, image matrices and ImageHolder. Screens the editor starts are launched with
 * TestSupport.next, and handBack passes their results back in place of the system's result
 * delivery.
 */
package com.prirelix.policephotosuit;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirelix.policephotosuit.f.ImageHolder;
import com.prirelix.policephotosuit.stikermaster.StickerView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PoliceMainActivityTest {

    /**
     * The static inputs are set before start, so they are in place when the editor is created.
     * hideTools is reset each time because static values carry over between tests.
     */
    static PoliceMainActivity editor() throws Exception {
        ImageHolder.userBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        ImageHolder.userBitmap.eraseColor(Color.BLUE);
        ImageHolder.hideTools = 0;
        return (PoliceMainActivity) TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), PoliceMainActivity.class));
    }

    /** The host's part: hands a finished screen's result back. */
    static void handBack(Activity host, Activity started) {
        // A screen only has a result once it has called finish, so this guards against handing
        // back a result that was never set.
        assertTrue(started.isFinishing());
        // receiveResult matches the request by the started screen's intent, so the editor's
        // onActivityResult gets that screen's result code and data.
        shadowOf(host).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    static Bitmap shown(Activity activity, int id) {
        // A null drawable or a drawable of another type throws here instead of returning a bitmap.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    static RecyclerView openSuits(PoliceMainActivity editor) throws Exception {
        editor.findViewById(R.id.suitBtn).performClick();
        // The grid's context is the selection activity itself, which is how callers get back to
        // that activity from the grid.
        return TestSupport.next(editor, PoliceSelectActivity.class).findViewById(R.id.recyclergrid);
    }

    static void tapSuit(PoliceMainActivity editor, RecyclerView grid, int position) {
        // A view holder exists only for positions the grid has laid out, so the position must be
        // on screen after setup.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        handBack(editor, (Activity) grid.getContext());
    }

    @Test
    public void tappedSuitIsShownOverThePhotoAndBackChangesNothing() throws Exception {
        PoliceMainActivity editor = editor();
        Activity select = (Activity) openSuits(editor).getContext();
        // Back on the selection screen hands back a result with no suit, and the suit layer must
        // stay empty.
        select.findViewById(R.id.imageViewBack).performClick();
        handBack(editor, select);
        assertNull(((ImageView) editor.findViewById(R.id.bikesuit)).getDrawable());

        RecyclerView grid = openSuits(editor);
        // The grid lists one cell per file in the policesuit asset folder, two per row, and
        // tapping position 1 must show exactly the decoded asset at index 1 of that listing.
        String[] suits = editor.getAssets().list("policesuit");
        assertEquals(suits.length, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        tapSuit(editor, grid, 1);
        assertTrue(shown(editor, R.id.bikesuit).sameAs(BitmapFactory.decodeStream(editor.getAssets().open("policesuit/" + suits[1]))));
    }

    @Test
    public void sliderScalesTheSuitFrom1To132() throws Exception {
        PoliceMainActivity editor = editor();
        // Opening the picker is what makes the slider visible; no suit is tapped, so only the
        // scale of the suit view is checked. Progress 1000 must give scale 1.32 and progress 0
        // must give 1.
        openSuits(editor);
        SeekBar slider = editor.findViewById(R.id.sb);
        View suit = editor.findViewById(R.id.bikesuit);
        assertEquals(View.VISIBLE, slider.getVisibility());
        slider.setProgress(1000);
        assertEquals(1.32f, suit.getScaleX(), 1e-4f);
        slider.setProgress(0);
        assertEquals(1f, suit.getScaleX(), 1e-4f);
    }

    @Test
    public void touchesThroughTheLayersAboveDragThenScaleAndRotateThePhoto() throws Exception {
        PoliceMainActivity editor = editor();
        View frame = editor.findViewById(R.id.framelayout);
        ImageView photo = editor.findViewById(R.id.gallaryImage);
        float[] before = {0, 0, 100, 100};
        // Both arrays hold the photo's corners (0,0) and (100,100), mapped through the image
        // matrix before and after the drag.
        float[] after = before.clone();
        photo.getImageMatrix().mapPoints(before);
        // The touches go to the frame, not to the photo, so they must pass through the layers
        // above to move it.
        TestSupport.touch(frame, ACTION_DOWN, 50, 50);
        TestSupport.touch(frame, ACTION_MOVE, 70, 80);
        TestSupport.touch(frame, ACTION_UP, 70, 80);
        photo.getImageMatrix().mapPoints(after);
        for (int i = 0; i < 4; i++) {
            // The drag from (50,50) to (70,80) shifts the photo by 20 in x and 30 in y. Even
            // indices hold x and odd ones y, so index 1 expects before+30 and index 2 expects
            // before+20.
            assertEquals(before[i] + 20 + i % 2 * 10, after[i], 1e-3f);
        }

        // The second finger goes from 100 px right of the first to 200 px below it.
        TestSupport.touch(frame, ACTION_DOWN, 50, 50);
        // The action puts pointer index 1 into the ACTION_POINTER_DOWN index bits, telling the
        // view that the second pointer went down.
        TestSupport.touch(frame, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 50, 50, 150, 50);
        TestSupport.touch(frame, ACTION_MOVE, 50, 50, 50, 250);
        // Mapping the unit x vector gives the combined scale and rotation. The finger vector goes
        // from (100,0) to (0,200), which is double the length and a quarter turn, so (1,0) must
        // become (0,2).
        float[] m = {1, 0, 0, 0};
        photo.getImageMatrix().mapVectors(m);
        assertEquals(0, m[0], 1e-3f);
        assertEquals(2, m[1], 1e-3f);
    }

    @Test
    public void saveCapturesTheWholeFrameForTheFilterScreen() throws Exception {
        PoliceMainActivity editor = editor();
        tapSuit(editor, openSuits(editor), 0);
        // Cleared so that a non-null value afterwards can only come from this save.
        ImageHolder.bitmap = null;
        editor.findViewById(R.id.SaveBtn).performClick();
        // The layer is already locked when the click returns, before the main looper runs anything
        // more.
        assertTrue(((StickerView) editor.findViewById(R.id.stickerviews)).isLocked());
        // The filter screen starts only after more looper work, so the test waits for it. peek
        // leaves the intent in place for next to take.
        TestSupport.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Activity filter = TestSupport.next(editor, PolicePhotoFilterActivity.class);

        Bitmap capture = ImageHolder.bitmap;
        View frame = editor.findViewById(R.id.framelayout);
        // Only the pixel counts are compared: the capture must cover the frame's whole area.
        assertEquals(frame.getWidth() * frame.getHeight(), capture.getWidth() * capture.getHeight());
        Bitmap suit = ImageHolder.suitBitmap;
        // A point at half the suit's width and three quarters of its height is read from the suit
        // bitmap. It is mapped through the suit view's matrix and read at the same coordinates in
        // the capture, which must show the suit's colour there.
        float[] p = {suit.getWidth() / 2, suit.getHeight() * 3 / 4};
        int colour = suit.getPixel((int) p[0], (int) p[1]);
        ((ImageView) editor.findViewById(R.id.bikesuit)).getImageMatrix().mapPoints(p);
        assertEquals(colour, capture.getPixel((int) p[0], (int) p[1]));
        // (5,5) is not under the suit, so the blue there shows the photo is part of the capture.
        assertEquals(Color.BLUE, capture.getPixel(5, 5));
        // The filter screen must show the same capture before any filter has changed it.
        assertTrue(capture.sameAs(((GPUImageView) filter.findViewById(R.id.imageView)).getGPUImage().getBitmapWithFilterApplied()));
    }
}
