/*
 * Covers stickers in the suit editor: picture stickers chosen in the asset dialog, text stickers
 * made in TextAddActivity, and how saving treats the sticker layer. Each test starts the editor on
 * a 400x400 blue photo and adds a sticker. It then sends touches to the StickerView and reads
 * pixels, either from views drawn into bitmaps or from ImageHolder.bitmap after a save.
 */
package com.prirelix.policephotosuit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.view.View;
import android.widget.*;

import com.prirelix.policephotosuit.f.ImageHolder;
import com.prirelix.policephotosuit.stikermaster.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    /**
     * The raw values of MotionEvent.ACTION_DOWN and ACTION_MOVE.
     */
    static final int DOWN = 0, MOVE = 2;

    private Activity editor() throws Exception {
        ImageHolder.userBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        ImageHolder.userBitmap.eraseColor(Color.BLUE);
        return TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), PoliceMainActivity.class));
    }

    /**
     * Draws the view into a new bitmap of its own size so that its pixels can be read. The view
     * must already be laid out, because a zero size makes createBitmap throw.
     */
    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Taps sticker i in the dialog listing every asset. */
    private static StickerView addSticker(Activity editor, int i) throws Exception {
        editor.findViewById(R.id.stickerBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.stickergrid);
        // The dialog must list one cell per file in the sticker asset folder, and a tap must close
        // it.
        assertEquals(editor.getAssets().list("sticker").length, grid.getCount());
        grid.performItemClick(null, i, i);
        assertFalse(dialog.isShowing());
        return editor.findViewById(R.id.stickerviews);
    }

    @Test
    public void stickerFromTheDialogIsDrawnDraggedAndScaled() throws Exception {
        Activity editor = editor();
        StickerView layer = addSticker(editor, 1);
        int x = layer.getWidth() / 2, y = layer.getHeight() / 2;
        // The asset's pixel at (60,60) must be what the layer shows at its centre once the sticker
        // is added.
        int colour = PoliceMainActivity.loadBitmapFromAssets(editor, "sticker/" + editor.getAssets().list("sticker")[1]).getPixel(60, 60);
        assertEquals(colour, draw(layer).getPixel(x, y));

        // The layer must consume a touch on the sticker, which is what lets a drag move it.
        assertTrue(TestSupport.touch(layer, DOWN, x, y));
        TestSupport.touch(layer, MOVE, x + 30, y);
        assertEquals(colour, draw(layer).getPixel(x + 70, y));
        TestSupport.touch(layer, DOWN, x, y);
        // 261 is ACTION_POINTER_DOWN with pointer index 1 in its index bits, the same action
        // PoliceMainActivityTest builds from the constants.
        TestSupport.touch(layer, 261, x, y, x + 40, y); // second finger down
        TestSupport.touch(layer, MOVE, x, y, x + 80, y);
        float[] c = layer.getStickers().get(0).getMappedCorners();
        // The fingers spread from 40 px to 80 px apart, which doubles the sticker. The gap between
        // its first two mapped corners must therefore be 240, within half a pixel, which puts its
        // width before the pinch at 120.
        assertEquals(240, c[2] - c[0], 0.5f);

        assertFalse(TestSupport.touch(layer, DOWN, 10, 10)); // left to the photo
    }

    @Test
    public void textStickerArrivesWithItsTextColourAndFontNotWhenEmpty() throws Exception {
        Activity editor = editor();
        editor.findViewById(R.id.textstickerBtn).performClick();
        Activity text = TestSupport.next(editor, TextAddActivity.class);
        text.findViewById(R.id.textDone).performClick();
        // Done with empty text shows the toast and keeps the screen open.
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        text.<EditText>findViewById(R.id.textInput).setText("POLICE");
        // The colour and font buttons set what the sticker will carry.
        text.findViewById(R.id.colorRed).performClick();
        text.findViewById(R.id.fontAki).performClick();
        text.findViewById(R.id.textDone).performClick();
        assertTrue(text.isFinishing());
        // The result is handed back as PoliceMainActivityTest.handBack does, matched by the text
        // screen's intent.
        shadowOf(editor).receiveResult(text.getIntent(), shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());

        TextSticker sticker = (TextSticker) editor.<StickerView>findViewById(R.id.stickerviews).getStickers().get(0);
        assertEquals("POLICE", sticker.getText());
        assertEquals(Color.RED, sticker.getTextColor());
        assertNotNull(sticker.getTypeface());
        assertTrue(sticker.getTextSize() < 100); // resized from 100sp to fit 300x120dp
    }

    @Test
    public void savingCapturesTheStickerWithoutFrameAndUnlocksTheLayer() throws Exception {
        Activity editor = editor();
        StickerView layer = addSticker(editor, 0);
        // left of the sticker: white frame over the blue photo
        int x = (int) layer.getStickers().get(0).getMappedCorners()[0] - 1, y = layer.getHeight() / 2;
        assertEquals(Color.WHITE, draw(editor.findViewById(R.id.framelayout)).getPixel(x, y));

        // Cleared so that the wait below ends only when this save writes a capture.
        ImageHolder.bitmap = null;
        editor.findViewById(R.id.SaveBtn).performClick();
        TestSupport.waitFor(() -> ImageHolder.bitmap != null);
        // In the capture the same pixel is blue, so the frame is left out. 61 px to the right, on
        // the sticker, the capture must match what the layer draws on screen.
        assertEquals(Color.BLUE, ImageHolder.bitmap.getPixel(x, y));
        assertEquals(draw(layer).getPixel(x + 61, y), ImageHolder.bitmap.getPixel(x + 61, y));
        // The layer consumes a touch on the sticker again, so the save unlocked it once it was
        // done.
        assertTrue(TestSupport.touch(layer, DOWN, x + 61, y)); // editable again
    }
}
