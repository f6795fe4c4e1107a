/*
 * Tests the exit screen that opens when back is pressed on home, with its grid of in-house ads
 * fetched from a LocalBackend serving a data folder. openExit starts the backend and presses back
 * on home. It then builds FinalExitActivity from the intent home started and rewrites its ads URL
 * before setup. The tests wait on the grid, then read the adapter's items, the click reports the
 * backend recorded, and the intents the screens started.
 */
package com.prirelix.policephotosuit.homeadslib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import androidx.recyclerview.widget.*;
import com.prirelix.policephotosuit.*;
import localbackend.LocalBackend;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.io.File;
import java.nio.file.Files;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class FinalExitTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder served in every test that does not write its own data.
     */
    File stubData = new File("stubs/data");
    LocalBackend backend;
    FinalExitActivity exit;

    @After
    public void stop() {
        // Runs after every test, so each test must have called openExit and started a backend.
        backend.stop();
    }

    /** Back on home opens the exit screen, its ads served from data. */
    RecyclerView openExit(File data, Activity home) throws Exception {
        // Only the first call in a test starts a backend. A later call reuses it and ignores data,
        // which is why notNowReturnsHomeAndExitLeaves passes null the second time.
        if (backend == null) {
            backend = LocalBackend.start(data);
        }
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FinalExitActivity.class.getName(), next.getComponent().getClassName());
        var controller = Robolectric.buildActivity(FinalExitActivity.class, next);
        // The URL is rewritten on the built activity before setup runs its lifecycle, so any
        // request made from it uses the backend.
        controller.get().adsUrl = backend.redirect(controller.get().adsUrl);
        exit = controller.setup().get();
        return exit.findViewById(R.id.recyclergrid_tredi);
    }

    @Test
    public void theGridShowsTheImagesOfTheAppsNotInstalled() throws Exception {
        // With nothing installed the grid shows three ads, and the second is the one for this
        // package, with ads_id 2. Marking the package installed drops that ad, so the grid has two
        // cells and item 1 becomes the ad whose image ends in ad_3.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.houseapp2";
        shadowOf(app.getPackageManager()).installPackage(installed);
        RecyclerView grid = openExit(stubData, TestSupport.launch());
        // Both cells must be shown with their progress bars hidden, meaning both images have
        // loaded.
        TestSupport.waitFor(() -> grid.getChildCount() == 2
                && !grid.getChildAt(0).findViewById(R.id.progressBar).isShown()
                && !grid.getChildAt(1).findViewById(R.id.progressBar).isShown());
        InHouseAdAdapter adapter = (InHouseAdAdapter) grid.getAdapter();
        assertTrue(adapter.items.get(1).getImage().endsWith("/images/ad_3.png"));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aTapReportsTheClickAndOpensTheUrl() throws Exception {
        RecyclerView grid = openExit(stubData, TestSupport.launch());
        TestSupport.waitFor(() -> grid.getChildCount() == 3);
        InHouseAdAdapter adapter = (InHouseAdAdapter) grid.getAdapter();
        // The click report URL is redirected as well, so the report lands in backend.clickReports.
        adapter.interstitialUrl = backend.redirect(adapter.interstitialUrl);
        grid.getChildAt(1).performClick();
        TestSupport.waitFor(() -> backend.clickReports().size() == 1);
        // A TreeMap sorts the report's keys, so the string comparison does not depend on the map's
        // order.
        assertEquals("{ad_type=3, ads_id=2, app_package_name=com.prirelix.policephotosuit, type=1}",
                new TreeMap<>(backend.clickReports().get(0)).toString());
        // The store page is started from the application context, so it is read from the
        // application's record.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://play.example/store/apps/details?id=com.example.houseapp2",
                view.getAction() + " " + view.getDataString());
    }

    @Test
    public void notNowReturnsHomeAndExitLeaves() throws Exception {
        openExit(stubData, TestSupport.launch());
        tapInDialog(R.id.LinLayNotNow);
        // Not now must start home again, and back on that new home opens a second exit screen with
        // the same backend.
        openExit(null, TestSupport.next(exit, MainActivity.class));
        tapInDialog(R.id.LinLayExit);
        // Exit must finish without starting any further screen.
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    void tapInDialog(int id) {
        exit.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void offlineShowsTheToastAndNoGrid() throws Exception {
        // A null active network makes the device appear offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        RecyclerView grid = openExit(stubData, TestSupport.launch());
        assertEquals("Please check the internet connectivity", ShadowToast.getTextOfLatestToast());
        // Offline, no adapter is ever set on the grid.
        assertNull(grid.getAdapter());
    }

    @Test
    public void anEntryWithoutUrlLeavesTheOthersListed() throws Exception {
        File data = Files.createTempDirectory("ads").toFile();
        // The folder holds only an ads.json with three entries, the middle one without a url.
        Files.writeString(new File(data, "ads.json").toPath(), "{\"data\":[{\"single_image\":\"a\",\"url\":\"u\"},"
                + "{\"single_image\":\"b\"},{\"single_image\":\"c\",\"url\":\"v\"}]}");
        RecyclerView grid = openExit(data, TestSupport.launch());
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        InHouseAdAdapter adapter = (InHouseAdAdapter) grid.getAdapter();
        // All three entries reach the adapter, and the last one keeps its url.
        assertEquals(3, adapter.getItemCount());
        assertEquals("v", adapter.items.get(2).getUrl());
    }
}
