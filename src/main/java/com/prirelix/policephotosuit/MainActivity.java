/*
 * Home screen whose two buttons open the gallery picker, passing the choice through static
 * PickerState fields instead of intent extras; Back goes to an exit screen.
 */
package com.prirelix.policephotosuit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.prirelix.policephotosuit.homeadslib.FinalExitActivity;
import com.prirelix.policephotosuit.photopicker.Gallery;
import com.prirelix.policephotosuit.photopicker.PickerState;

/**
 * Home screen: a photo for the suit editor or for the filters, picked in the gallery.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnPoliceSuit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery(0);
            }
        });
        findViewById(R.id.btnPhotoFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery(1);
            }
        });
    }

    /**
     * Action 0 crops the photo for the suit editor, action 1 takes it to the filter screen.
     */
    private void openGallery(int action) {
        // The gallery reads these statics when it starts, so they must be set before
        // startActivity.
        PickerState.mode = 1;
        PickerState.action = action;
        startActivity(new Intent(this, Gallery.class));
    }

    @Override
    public void onBackPressed() {
        // The home screen is finished, so backing out of the exit screen does not return here.
        startActivity(new Intent(this, FinalExitActivity.class));
        finish();
    }
}
