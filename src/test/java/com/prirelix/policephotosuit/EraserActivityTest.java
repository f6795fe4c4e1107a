/*
 * Drives the eraser from the editor. It opens the eraser with the editor's eraser button, sends
 * touches to the image area, and then checks the photo handed back and the magnifier drawn while a
 * finger is down. The photo and the editor come from PoliceMainActivityTest's helpers.
 */
package com.prirelix.policephotosuit;

import static android.view.MotionEvent.*;
import static com.prirelix.policephotosuit.PoliceMainActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.prirelix.policephotosuit.f.ImageHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {

    /**
     * Taps the editor's eraser button and returns the EraserActivity that the click started.
     */
    static EraserActivity eraser(PoliceMainActivity editor) throws Exception {
        editor.findViewById(R.id.EraserBtn).performClick();
        return TestSupport.next(editor, EraserActivity.class);
    }

    /** The sides the magnifier is drawn on: "L", "R", "LR" or "". */
    static String magnifierSides(ShaderView view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int c = view.circleSize / 2;
        // Renders the view into a bitmap and tests the alpha at the centre of a circle in each top
        // corner: (c, c) on the left and (width - c, c) on the right.
        return (Color.alpha(shot.getPixel(c, c)) > 0 ? "L" : "") + (Color.alpha(shot.getPixel(view.getWidth() - c, c)) > 0 ? "R" : "");
    }

    @Test
    public void dragErasesItsPathAndDoneHandsThePhotoToTheEditor() throws Exception {
        PoliceMainActivity editor = editor();
        EraserActivity eraser = eraser(editor);
        ImageView image = eraser.findViewById(R.id.eraserImage);
        View area = (View) image.getParent();
        float[] path = {30, 50, 70, 50};
        // Maps the bitmap points (30, 50) and (70, 50) into view coordinates, so the drag follows
        // that line on the photo whatever its on-screen scale.
        image.getImageMatrix().mapPoints(path);
        TestSupport.touch(area, ACTION_DOWN, path[0], path[1]);
        TestSupport.touch(area, ACTION_MOVE, path[2], path[3]);
        TestSupport.touch(area, ACTION_UP, path[2], path[3]);
        eraser.findViewById(R.id.eraserDone).performClick();
        handBack(editor, eraser);

        Bitmap photo = shown(editor, R.id.gallaryImage);
        for (int x = 20; x <= 80; x += 10) {
            // Every sample from x 30 to 70 must be cleared while x 20 and 80 stay blue, so the
            // brush reaches less than 10 px past the ends of the stroke. The pixel at (50, 40)
            // bounds it vertically in the same way.
            assertEquals(x == 20 || x == 80 ? Color.BLUE : 0, photo.getPixel(x, 50));
        }
        assertEquals(Color.BLUE, photo.getPixel(50, 40));
    }

    @Test
    public void magnifierShowsAwayFromTheFingerAndBackKeepsThePhoto() throws Exception {
        PoliceMainActivity editor = editor();
        Bitmap before = ImageHolder.userBitmap;
        EraserActivity eraser = eraser(editor);
        ShaderView shader = eraser.findViewById(R.id.shaderView);
        View area = (View) shader.getParent();
        // Quarter and three-quarter width at mid height keep the finger well inside one half of
        // the area.
        float right = area.getWidth() * 0.75f, left = area.getWidth() * 0.25f, y = area.getHeight() / 2f;

        TestSupport.touch(area, ACTION_DOWN, right, y);
        // A finger on the right half puts the magnifier on the left side only.
        assertEquals("L", magnifierSides(shader));
        // Enlarged twice: 20 px off centre is 10 px from the finger, inside the brush.
        Bitmap magnifier = EraserActivity.magnifierBitmap;
        int c = shader.circleSize / 2;
        assertNotEquals(Color.BLUE, magnifier.getPixel(c + 20, c));
        assertEquals(Color.BLUE, magnifier.getPixel(c + 40, c));
        TestSupport.touch(area, ACTION_UP, right, y);
        // Lifting the finger hides the magnifier on both sides.
        assertEquals("", magnifierSides(shader));
        TestSupport.touch(area, ACTION_DOWN, left, y);
        assertEquals("R", magnifierSides(shader));

        eraser.onBackPressed();
        handBack(editor, eraser);
        // Back discards the session: the editor still shows the very bitmap it had before, with
        // its pixels unchanged.
        assertSame(before, shown(editor, R.id.gallaryImage));
        assertEquals(Color.BLUE, before.getPixel(25, 50));
    }
}
