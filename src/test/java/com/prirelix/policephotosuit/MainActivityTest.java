/*
 * Checks that the app launches into MainActivity and that both of its buttons start the Gallery
 * picker. Each click leaves the static PickerState fields set: mode 1 for both buttons, action 0
 * after the suit button and 1 after the filter button.
 */
package com.prirelix.policephotosuit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.prirelix.policephotosuit.photopicker.Gallery;
import com.prirelix.policephotosuit.photopicker.PickerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeButtonsOpenTheGalleryForTheSuitOrTheFilters() throws Exception {
        Activity home = TestSupport.launch();
        assertEquals(MainActivity.class, home.getClass());

        home.findViewById(R.id.btnPoliceSuit).performClick();
        TestSupport.next(home, Gallery.class);
        assertEquals(1, PickerState.mode);
        assertEquals(0, PickerState.action);

        // The home activity stays current after the first click, so the second button is pressed
        // on the same instance, and next takes only the newest started intent.
        home.findViewById(R.id.btnPhotoFilter).performClick();
        TestSupport.next(home, Gallery.class);
        assertEquals(1, PickerState.mode);
        assertEquals(1, PickerState.action);
    }
}
