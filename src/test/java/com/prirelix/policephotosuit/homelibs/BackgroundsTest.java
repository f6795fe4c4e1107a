/*
 * Tests the background picker opened from the suit editor. The picker is a fragment tagged
 * myStickerFragmentTag, with a TabLayout over pages that each load a JSON list of images.
 * openPicker starts a LocalBackend and creates the editor. Fragment lifecycle callbacks redirect
 * each BackgroundsFragment's jsonUrl to the backend as the fragment attaches. Tests find the
 * Trading page that is on screen, wait for its grid, and tap cells that set
 * HomeImageHolder.backgroundBitmap and the editor's background view.
 */
package com.prirelix.policephotosuit.homelibs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.text.Layout;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.*;
import androidx.recyclerview.widget.*;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.prirelix.policephotosuit.*;
import localbackend.LocalBackend;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp")
public class BackgroundsTest {
    File stubData = new File("stubs/data");
    LocalBackend backend;
    PoliceMainActivity editor;

    @After
    public void stop() {
        backend.stop();
    }

    /** Opens the editor's picker, its lists served from data. */
    void openPicker(File data) throws Exception {
        backend = LocalBackend.start(data);
        editor = Robolectric.buildActivity(PoliceMainActivity.class).setup().get();
        // Passing true makes the callbacks fire for child fragments as well, which is where the
        // pages sit inside the picker.
        editor.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context c) {
                if (f instanceof BackgroundsFragment) {
                    ((BackgroundsFragment) f).jsonUrl = backend.redirect(((BackgroundsFragment) f).jsonUrl);
                }
            }
        }, true);
        open();
    }

    void open() {
        editor.findViewById(R.id.bgBtn).performClick();
        // The picker and its pages appear only after their transactions run, so the click is
        // followed by a wait for the Trading page.
        TestSupport.waitFor(() -> trading() != null);
    }

    /** The Trading page on screen, a page of the open picker. */
    BackgroundsFragment trading() {
        Fragment picker = editor.getSupportFragmentManager().findFragmentByTag("myStickerFragmentTag");
        if (picker == null || !picker.isAdded()) return null;
        for (Fragment f : picker.getChildFragmentManager().getFragments()) {
            // Only a page whose view is attached to the window counts, so pages that are kept but
            // not shown are skipped. The TradingFragment found is returned as a
            // BackgroundsFragment.
            if (f instanceof TradingFragment && f.getView() != null && f.getView().isAttachedToWindow()) {
                return (BackgroundsFragment) f;
            }
        }
        return null;
    }

    RecyclerView loadedGrid() {
        RecyclerView grid = (RecyclerView) trading().getView();
        // The stub Trading list must fill three cells once it has loaded.
        TestSupport.waitFor(() -> grid.getChildCount() == 3);
        return grid;
    }

    @Test
    public void aListLoadsFromTheServerAndATapSetsTheEditorsBackground() throws Exception {
        openPicker(stubData);
        TabLayout tabs = editor.findViewById(R.id.tabHost);
        String titles = "";
        for (int i = 0; i < tabs.getTabCount(); i++) {
            Spanned t = (Spanned) tabs.getTabAt(i).getText();
            // Each title is followed by a comma when it carries exactly one CustomTypefaceSpan and
            // by a question mark otherwise, so one comparison checks both the texts and the spans.
            titles += t + (t.getSpans(0, t.length(), CustomTypefaceSpan.class).length == 1 ? "," : "?");
            Layout shown = ((TextView) tabs.getTabAt(i).view.getChildAt(1)).getLayout();
            // One line with no ellipsized characters means the whole title shows; a wrapped or cut
            // title makes the sum larger than 1.
            assertEquals(t + " whole", 1, shown.getLineCount() + shown.getEllipsisCount(0));
        }
        assertEquals("Trading,Beach,Car,Farm House,Luxuries,Architecture,City,Function,Street,", titles);
        RecyclerView grid = loadedGrid();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Tapping cell 1 loads its image, and the background view must show the very bitmap held
        // in HomeImageHolder.
        grid.getChildAt(1).performClick();
        ImageView background = editor.findViewById(R.id.background);
        TestSupport.waitFor(() -> background.getDrawable() instanceof BitmapDrawable);
        assertSame(HomeImageHolder.backgroundBitmap, ((BitmapDrawable) background.getDrawable()).getBitmap());
        assertEquals(0xb4, Color.green(HomeImageHolder.backgroundBitmap.getPixel(0, 0)), 4); // bg_2.png
    }

    @Test
    public void tapsAreNotLostWhileClosedPagesClearGlidesDiskCache() throws Exception {
        openPicker(stubData);
        RecyclerView grid = loadedGrid();
        Thread teardowns = new Thread(() -> { // what each destroyed page's onDestroy starts
            // The loop stops on interrupt or after 20 seconds, whichever comes first.
            long end = System.currentTimeMillis() + 20000;
            while (!Thread.interrupted() && System.currentTimeMillis() < end) Glide.get(editor).clearDiskCache();
        });
        teardowns.start();
        try {
            // Twelve taps cycle through the three cells. Before each tap the held bitmap and
            // Glide's memory cache are cleared, so every tap needs a fresh load while the disk
            // cache is being cleared. A load lost to that clearing makes waitFor time out.
            for (int tap = 0; tap < 12; tap++) {
                HomeImageHolder.backgroundBitmap = null;
                Glide.get(editor).clearMemory();
                grid.getChildAt(tap % 3).performClick();
                TestSupport.waitFor(() -> HomeImageHolder.backgroundBitmap != null);
            }
        } finally {
            // Interrupting in finally stops the thread even when a tap times out.
            teardowns.interrupt();
        }
    }

    @Test
    public void offlineShowsTheToast() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        openPicker(stubData);
        // Offline, opening the picker shows the connectivity toast.
        assertEquals("Please check the internet connectivity", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMalformedEntryIsSkippedAndTheOthersShow() throws Exception {
        File data = Files.createTempDirectory("bg").toFile();
        new File(data, "bgjson").mkdir();
        // The list's middle entry is an empty object.
        Files.writeString(new File(data, "bgjson/trading.json").toPath(), "[{\"title\":\"a\"},{},{\"title\":\"c\"}]");
        openPicker(data);
        BackgroundsFragment page = trading();
        TestSupport.waitFor(() -> ((RecyclerView) page.getView()).getChildCount() == 2);
        // The empty entry is dropped, leaving two cells, and the entry titled c comes second with
        // image c.
        assertEquals("c", page.backgrounds.get(1).getImage());
    }

    @Test
    public void doneAndBackCloseThePickerAndItOpensAgain() throws Exception {
        openPicker(stubData);
        // Done removes the picker: its tabs leave the view tree and no fragment remains in the
        // manager.
        editor.findViewById(R.id.btn_s_done).performClick();
        TestSupport.waitFor(() -> editor.findViewById(R.id.tabHost) == null);
        assertEquals(0, editor.getSupportFragmentManager().getFragments().size()); // no pages left behind

        open();
        loadedGrid();
        // While the picker is open, the first back only closes it and the second finishes the
        // editor.
        editor.onBackPressed();
        TestSupport.waitFor(() -> editor.findViewById(R.id.tabHost) == null);
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
