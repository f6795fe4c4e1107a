/*
 * Shows PolicePhotoFilterActivity.lastBitmap and shares PolicePhotoFilterActivity.savedUri through
 * the system chooser; both statics must be set before this screen opens.
 */
package com.prirelix.policephotosuit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the saved picture and shares its MediaStore entry.
 */
public class SaveAndShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_share);
        ((ImageView) findViewById(R.id.savedImage)).setImageBitmap(PolicePhotoFilterActivity.lastBitmap);
        findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_STREAM carries the Uri, so the receiving app reads the saved file, not the
                // bitmap on screen; the type declares it as PNG.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, PolicePhotoFilterActivity.savedUri);
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }
}
