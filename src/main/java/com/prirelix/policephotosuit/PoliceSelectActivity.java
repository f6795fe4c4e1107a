/*
 * Lists the image files in the policesuit assets folder and shows them in a two-column grid
 * through PoliceSuitAdapter, with a back button that plays a click animation before going back.
 */
package com.prirelix.policephotosuit;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirelix.policephotosuit.f.PoliceSuitAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class PoliceSelectActivity extends AppCompatActivity {


    RecyclerView imageGrid;
    private String[] policeFiles;
    ImageView backButton;

    /**
     * AssetManager.list returns entry names relative to assetPath, not full asset paths.
     */
    private String[] listAssets(String assetPath) throws IOException {
        return getAssets().list(assetPath);
    }


    public void initViews() {
        imageGrid = (RecyclerView) findViewById(R.id.recyclergrid);
        backButton=findViewById(R.id.imageViewBack);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // context is set in onCreate before initViews and is read here only when the
                // button is clicked.
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));

                onBackPressed();
            }
        });

    }

    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_select);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(getResources().getColor(R.color.topbarrrr));
        }
        context = this;

        initViews();

        // A listing failure is printed and not rethrown.
        try {
            policeFiles = this.listAssets("policesuit");
        } catch (IOException e) {
            e.printStackTrace();
        }

        PoliceSuitAdapter adapter = new PoliceSuitAdapter(this, new ArrayList<String>(Arrays.asList(policeFiles)));
        // Two columns; the adapter receives its own ArrayList copy of the names.
        imageGrid.setLayoutManager(new GridLayoutManager(this, 2));
        imageGrid.setAdapter(adapter);
    }
}
